/*
 * Starts the long spin once the icon container's 280 ms intro ends. It rotates rotatingContainer
 * to -100000 degrees, about 277.8 turns, over 20 s with accelerate-decelerate easing.
 * FadeOutEndListener cancels the spin when the scan result arrives.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AccelerateDecelerateInterpolator;

final class RotateOnEndListener extends AnimatorListenerAdapter {
    final AutoBoosterAnimActivity activity;

    RotateOnEndListener(AutoBoosterAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.activity.rotatingContainer.animate().rotation(-100000.0F).setDuration(20000L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }
}
