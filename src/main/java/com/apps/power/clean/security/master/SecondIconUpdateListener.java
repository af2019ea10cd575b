/*
 * Moves the second icon with the slide-out value and sets its alpha to 1 minus the fraction, so it
 * is fully faded when it reaches 200 dp.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;

final class SecondIconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final JunkCleanActivity activity;

    SecondIconUpdateListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationUpdate (ValueAnimator valueAnimator) {
        activity.secondIcon.setTranslationX((Float) valueAnimator.getAnimatedValue());
        activity.secondIcon.setAlpha(1 - valueAnimator.getAnimatedFraction());
    }
}
