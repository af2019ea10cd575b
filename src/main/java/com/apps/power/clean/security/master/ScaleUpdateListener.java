/*
 * Applies the exit scale to the size text and moves both texts from titleTranslation back to 0 as
 * the fraction grows. For example, at -270 px and fraction 0.5 they sit at -135 px.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final JunkCleanActivity activity;

    ScaleUpdateListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationUpdate (ValueAnimator valueAnimator) {
        activity.sizeText.setScaleX((Float) valueAnimator.getAnimatedValue());
        activity.sizeText.setScaleY((Float) valueAnimator.getAnimatedValue());
        activity.sizeText.setTranslationY((1 - valueAnimator.getAnimatedFraction()) *
                activity.titleTranslation
        );
        activity.descText.setTranslationY((1 - valueAnimator.getAnimatedFraction()) *
                activity.titleTranslation
        );
    }
}
