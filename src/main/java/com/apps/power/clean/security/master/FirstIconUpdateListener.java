/*
 * Moves the first icon with the slide-out value, 0 to 200 dp, and sets its alpha to 1 minus the
 * fraction, the reverse of its fade-in.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;

final class FirstIconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final JunkCleanActivity activity;

    FirstIconUpdateListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationUpdate (ValueAnimator valueAnimator) {
        activity.firstIcon.setTranslationX((Float) valueAnimator.getAnimatedValue());
        activity.firstIcon.setAlpha(1 - valueAnimator.getAnimatedFraction());
    }
}
