/*
 * When the slide ends, starts two endless 800 ms loops on BottomStateView and stores them in its
 * public pulseAnimator and wobbleAnimator fields: one pulses the outline's alpha, the other rocks
 * the icon.
 */
package com.bridazo.test.module.junkclean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

final class StartAnimatorsListener extends AnimatorListenerAdapter {
  final BottomStateView view;

  StartAnimatorsListener(BottomStateView view) {
    this.view = view;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Alpha runs strokeAlpha, 0x33, strokeAlpha; this loop's listener does not invalidate, so the
    // change shows on the redraws the wobble loop requests.
    view.pulseAnimator = ValueAnimator.ofInt(view.strokeAlpha, 0x33, view.strokeAlpha);
    view.pulseAnimator.setDuration(800).setInterpolator(new LinearInterpolator());
    view.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
    view.pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
    view.pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public final void onAnimationUpdate(ValueAnimator animation) {
        view.ringPaint.setAlpha((Integer) animation.getAnimatedValue());
      }
    });
    view.pulseAnimator.start();

    view.wobbleAnimator = ValueAnimator.ofFloat(0, 20, 0, -20, 0);
    view.wobbleAnimator.setDuration(800).setInterpolator(new LinearInterpolator());
    view.wobbleAnimator.setRepeatCount(ValueAnimator.INFINITE);
    view.wobbleAnimator.setRepeatMode(ValueAnimator.RESTART);
    view.wobbleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public final void onAnimationUpdate(ValueAnimator animation) {
        // Resetting the translation each frame stops rotations from piling up; the pivot
        // (viewWidth / 2, viewHeight / 2 - 1.5 × viewHeight) is the icon's centre, and the angle
        // swings 0, 20, 0, -20 degrees.
        view.iconMatrix.setTranslate(0.5F * (view.viewWidth - view.icon.getWidth()),
            0.5F * (view.viewHeight - view.icon.getHeight()) - 1.5F * view.viewHeight);
        view.iconMatrix.postRotate((Float) animation.getAnimatedValue(),
            view.center.x, view.center.y - 1.5F * view.viewHeight);
        view.invalidate();
      }
    });
    view.wobbleAnimator.start();
  }
}
