/*
 * On each frame, maps the animated value f to a pulseIcon scale of 1 + 0.1f and an alpha of 1 - f.
 * The icon grows to 110% while fading out, and f = 0.5 gives a scale of 1.05 and an alpha of 0.5.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;

final class ScaleUpUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AutoBoosterAnimActivity activity;

    ScaleUpUpdateListener(AutoBoosterAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float f = ((Float) animator.getAnimatedValue()).floatValue();
        this.activity.pulseIcon.setScaleX(1.0F + 0.1F * f);
        this.activity.pulseIcon.setScaleY(1.0F + 0.1F * f);
        this.activity.pulseIcon.setAlpha(1.0F - f);
    }
}
