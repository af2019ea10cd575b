/*
 * Animates BottomStateView's outline and icon after the countdown: each frame moves both rect
 * edges inwards by the animated delta from their saved starting values and fades the icon in.
 */
package com.bridazo.test.module.junkclean.view;

import android.animation.ValueAnimator;

final class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  final BottomStateView view;
  final float startRight;
  final float startLeft;

  SlideUpdateListener(BottomStateView view, float startRight, float startLeft) {
    this.view = view;
    this.startRight = startRight;
    this.startLeft = startLeft;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    float delta = (Float) animation.getAnimatedValue();
    view.arcRect.right = startRight - delta;
    view.arcRect.left = startLeft + delta;
    // Alpha follows the fraction, not the value: halfway through it is 127.
    view.iconPaint.setAlpha((int) (255 * animation.getAnimatedFraction()));
    view.invalidate();
  }
}
