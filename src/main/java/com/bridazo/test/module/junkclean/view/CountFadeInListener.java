package com.bridazo.test.module.junkclean.view;

import android.animation.ValueAnimator;

/**
 * Fades the countdown digit in: sets its paint's alpha each frame and redraws.
 */
public final class CountFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    final BottomStateView view;

    public CountFadeInListener(BottomStateView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.countPaint.setAlpha((Integer) animation.getAnimatedValue());
        view.invalidate();
    }
}
