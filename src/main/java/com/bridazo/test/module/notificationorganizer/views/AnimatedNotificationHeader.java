package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The organizer's summary row of the guide demo; it drops in over the gathered notifications.
 */
public class AnimatedNotificationHeader extends LinearLayout {
    private OnHeaderAnimationFinishListener listener;

    public interface OnHeaderAnimationFinishListener {
        void onHeaderAnimationFinish();
    }

    public AnimatedNotificationHeader(Context context) {
        super(context);
    }

    public AnimatedNotificationHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedNotificationHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnHeaderAnimationFinishListener(OnHeaderAnimationFinishListener listener) {
        this.listener = listener;
    }

    void startAnimation(float fromTranslationY) {
        setTranslationY(fromTranslationY);
        setAlpha(0f);
        animate().translationY(0f).alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onHeaderAnimationFinish();
                }
            }
        }).start();
    }
}
