package com.bridazo.test.module.junkclean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the digit has faded in, starts the countdown (4, 3, 2, 1) that ends in the listener's
 * onFinished.
 */
public final class StartCountListener extends AnimatorListenerAdapter {
    final BottomStateView view;

    public StartCountListener(BottomStateView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.startCountAnimation();
    }
}
