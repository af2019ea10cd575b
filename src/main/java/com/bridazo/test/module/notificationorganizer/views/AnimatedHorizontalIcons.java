package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of app icons in the organizer guide: they pop in one after another, and at the end they
 * shrink away as if gathered by the organizer.
 */
public class AnimatedHorizontalIcons extends LinearLayout {
    public AnimatedHorizontalIcons(Context context) {
        super(context);
    }

    public AnimatedHorizontalIcons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedHorizontalIcons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The pop-in animators of the icons, 80 ms apart; the caller starts them together. */
    public List<Animator> getAnimators() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(0f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child,
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1f));
            animator.setDuration(300);
            animator.setStartDelay(i * 80L);
            animators.add(animator);
        }
        return animators;
    }

    public void startFinalAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().alpha(0f).scaleX(0.3f).scaleY(0.3f).setStartDelay(i * 50L).setDuration(250).start();
        }
    }
}
