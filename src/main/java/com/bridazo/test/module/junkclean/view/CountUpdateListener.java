/*
 * Each frame copies the countdown animator's alpha into the digit's paint, grows the text and
 * recomputes its baseline.
 */
package com.bridazo.test.module.junkclean.view;

import android.animation.ValueAnimator;

import com.apps.power.clean.security.master.BitmapUtils;

final class CountUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final BottomStateView view;
  final int startSize;
  final int sizeDelta;

  CountUpdateListener(BottomStateView view, int startSize, int sizeDelta) {
    this.view = view;
    this.startSize = startSize;
    this.sizeDelta = sizeDelta;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    view.countPaint.setAlpha((Integer) animation.getAnimatedValue());
    // The fraction restarts at each repeat, so every digit grows afresh: at fraction 0.5 it is
    // 50dp + 15dp = 65dp.
    float v = startSize + sizeDelta * animation.getAnimatedFraction();
    view.countPaint.setTextSize(v);
    // The baseline must follow the changing size or the larger digit drifts off centre.
    view.countBaseline =
        (int) ((view.getHeight() - view.countPaint.getFontMetrics().bottom
            - view.countPaint.getFontMetrics().top) / 2F - BitmapUtils.dpToPxFloat(2.8F));
    view.invalidate();
  }
}
