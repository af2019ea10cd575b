package com.bridazo.test.module.donepage.view;

import android.animation.ValueAnimator;

/**
 * Applies the animated radius to the circle and redraws it.
 */
public final class FlashCircleView$1 implements ValueAnimator.AnimatorUpdateListener {
    final FlashCircleView view;

    public FlashCircleView$1(FlashCircleView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.radius = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
