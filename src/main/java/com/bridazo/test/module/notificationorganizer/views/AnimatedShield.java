package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

/**
 * The shield of the organizer guide; it grows in and then tells its listener.
 */
public class AnimatedShield extends AppCompatImageView {
    private OnAnimationFinishListener listener;

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    public AnimatedShield(Context context) {
        super(context);
    }

    public AnimatedShield(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedShield(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        setScaleX(0f);
        setScaleY(0f);
        setAlpha(0f);
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(400).setInterpolator(new OvershootInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationFinish();
                        }
                    }
                }).start();
    }
}
