package com.bridazo.test.module.junkclean.view;

import android.animation.ValueAnimator;

/**
 * Fades the countdown digit in: sets its paint's alpha each frame and redraws.
 */
public final class BottomStateView$1 implements ValueAnimator.AnimatorUpdateListener {
    final BottomStateView view;

    public BottomStateView$1(BottomStateView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.countPaint.setAlpha((Integer) animation.getAnimatedValue());
        view.invalidate();
    }
}
