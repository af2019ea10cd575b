package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The stack of sample notifications of the organizer guide. First they slide in one by one; the
 * header then replaces them; last they fold away under it.
 */
public class AnimatedNotificationGroup extends LinearLayout {
    private OnAnimationFinishListener listener;

    public interface OnAnimationFinishListener {
        void onFirstAnimationFinish();

        void onSecondAnimationFinish();
    }

    public AnimatedNotificationGroup(Context context) {
        super(context);
    }

    public AnimatedNotificationGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedNotificationGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        this.listener = listener;
    }

    public void startFirstAnimation() {
        int count = getChildCount();
        if (count == 0) {
            if (listener != null) {
                listener.onFirstAnimationFinish();
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setAlpha(0f);
            child.setTranslationY(-child.getHeight() - 20);
            child.animate().alpha(1f).translationY(0f).setStartDelay(i * 150L).setDuration(300)
                    .setListener(i == count - 1 ? new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (listener != null) {
                                listener.onFirstAnimationFinish();
                            }
                        }
                    } : null).start();
        }
    }

    /** The rows move up under the header, which then drops in from above. */
    public void startHeaderAnimation(AnimatedNotificationHeader header) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().translationY(-child.getTop()).setStartDelay(0).setDuration(300).setListener(null).start();
        }
        header.startAnimation(-header.getHeight());
    }

    public void startSecondAnimation() {
        animate().alpha(0f).scaleY(0.2f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onSecondAnimationFinish();
                }
            }
        }).start();
    }
}
