/*
 * Starts the exit scale animator when the icon slide-out set starts. The animator's own 920 ms
 * delay holds it back until the last icon has left at 760 ms.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class StartAnimatorListener extends AnimatorListenerAdapter {
    final ValueAnimator countAnimator;
    final JunkCleanActivity activity;

    StartAnimatorListener (JunkCleanActivity junkCleanActivity, ValueAnimator valueAnimator) {
        activity = junkCleanActivity;
        countAnimator = valueAnimator;
    }

    @Override
    public final void onAnimationStart (Animator animation) {
        countAnimator.start();
    }
}
