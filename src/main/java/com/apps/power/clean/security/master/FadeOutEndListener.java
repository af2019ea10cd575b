/*
 * Ends the pulse step. When the pulse animator finishes, it cancels the intro scale and the spin
 * on the two containers, shrinks fadeIcon to half size while fading it out over 120 ms, and starts
 * nextAnimator at the same moment. AutoBoosterAnimActivity passes the shrink animator as
 * nextAnimator.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class FadeOutEndListener extends AnimatorListenerAdapter {
    final AutoBoosterAnimActivity activity;
    final ValueAnimator nextAnimator;

    FadeOutEndListener(AutoBoosterAnimActivity activity, ValueAnimator nextAnimator) {
        this.activity = activity;
        this.nextAnimator = nextAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Cancelling stops the 20 s spin at its current angle rather than jumping to the target.
        this.activity.iconContainer.animate().cancel();
        this.activity.rotatingContainer.animate().cancel();
        this.activity.fadeIcon.animate().scaleX(0.5F).scaleY(0.5F).alpha(0.0F).setDuration(120L).start();
        this.nextAnimator.start();
    }
}
