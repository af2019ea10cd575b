package com.bridazo.test.module.donepage.view;

import android.animation.ValueAnimator;

/**
 * Applies the animated radius to the circle and redraws it.
 */
public final class FlashCircleRadiusListener implements ValueAnimator.AnimatorUpdateListener {
    final FlashCircleView view;

    public FlashCircleRadiusListener(FlashCircleView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.radius = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
