/*
 * Interpolates the app bar height from a start to an end value on each animation frame and
 * requests a layout so the new height applies.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  final CardListDoneActivity activity;
  final ViewGroup.LayoutParams layoutParams;
  final int startHeight;

  final int endHeight;

  HeightAnimatorUpdateListener(CardListDoneActivity cardListDoneActivity,
      ViewGroup.LayoutParams layoutParams, int startHeight, int endHeight) {
    activity = cardListDoneActivity;
    this.layoutParams = layoutParams;
    this.startHeight = startHeight;

    this.endHeight = endHeight;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // Uses the animated fraction from 0 to 1; for example, with a start of 600, an end of 200 and
    // a fraction of 0.25, the height is 600 - 400 × 0.25 = 500.
    layoutParams.height = (int) (startHeight
        - (startHeight - endHeight) * animation.getAnimatedFraction());
    // The params are edited in place, so a layout request is needed for the change to take effect.
    activity.appBarLayout.requestLayout();
  }
}
