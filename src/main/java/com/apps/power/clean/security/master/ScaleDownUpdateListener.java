/*
 * On each frame, maps the animated value f, running 0 to 1, to a shrinkIcon scale of 1 - 0.5f and
 * an alpha of 1 - f. For example, f = 0.5 gives a scale of 0.75 and an alpha of 0.5, and the icon
 * ends at half size and fully transparent.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;

final class ScaleDownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AutoBoosterAnimActivity activity;

    ScaleDownUpdateListener(AutoBoosterAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float f = ((Float) animator.getAnimatedValue()).floatValue();
        this.activity.shrinkIcon.setScaleX(1.0F - f * 0.5F);
        this.activity.shrinkIcon.setScaleY(1.0F - f * 0.5F);
        this.activity.shrinkIcon.setAlpha(1.0F - f);
    }
}
