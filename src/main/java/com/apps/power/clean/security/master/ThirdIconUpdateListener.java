/*
 * Moves the third icon with the slide-out value and fades it as 1 minus the fraction, mirroring
 * how EntranceRunnable faded it in.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;

final class ThirdIconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final JunkCleanActivity activity;

    ThirdIconUpdateListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationUpdate (ValueAnimator valueAnimator) {
        activity.thirdIcon.setTranslationX((Float) valueAnimator.getAnimatedValue());
        activity.thirdIcon.setAlpha(1 - valueAnimator.getAnimatedFraction());
    }
}
