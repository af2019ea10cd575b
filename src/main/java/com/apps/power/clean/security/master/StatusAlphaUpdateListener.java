/*
 * Fades the status text and clean icon together as the value goes from 1 to 0. The text stays
 * scaled to its 0.54 resting alpha, so at 0.5 the text is 0.27 and the icon 0.5.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;

final class StatusAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final JunkCleanActivity activity;

    StatusAlphaUpdateListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationUpdate (ValueAnimator valueAnimator) {
        activity.statusText.setAlpha(0.54f * (Float) valueAnimator.getAnimatedValue());
        activity.cleanIcon.setAlpha(((Float) valueAnimator.getAnimatedValue()));
    }
}
