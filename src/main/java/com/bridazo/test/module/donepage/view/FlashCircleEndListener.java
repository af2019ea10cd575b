package com.bridazo.test.module.donepage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the circle's listener that the shrink has ended.
 */
public final class FlashCircleEndListener extends AnimatorListenerAdapter {
    final FlashCircleView view;

    public FlashCircleEndListener(FlashCircleView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (view.animationListener != null) {
            view.animationListener.onAnimationEnd();
        }
    }
}
