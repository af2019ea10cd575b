/*
 * Feeds the negated animated angle into CenterCircleView.rotation and redraws, turning the
 * ring-mode image and, ten times faster, its band.
 */
package com.bridazo.test.module.junkclean.view;

import android.animation.ValueAnimator;

public final class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CenterCircleView view;

    public RotateUpdateListener(CenterCircleView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.rotation = -((Float) animation.getAnimatedValue());
        view.invalidate();
    }
}
