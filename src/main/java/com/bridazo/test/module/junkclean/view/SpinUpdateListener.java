/*
 * Copies the animated angle into CenterCircleView.spinAngle and redraws, turning the square bitmap
 * about the view's centre in spin mode.
 */
package com.bridazo.test.module.junkclean.view;

import android.animation.ValueAnimator;

public final class SpinUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CenterCircleView view;

    public SpinUpdateListener(CenterCircleView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.spinAngle = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
