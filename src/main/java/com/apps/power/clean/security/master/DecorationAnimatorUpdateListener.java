/*
 * Animates the list's spacing decoration from an animator running from 1 to 0, writing new head
 * and item spacings into the activity's decoration and invalidating it on each frame.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;

final class DecorationAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  final CardListDoneActivity activity;
  final int startSpacing;
  final int endSpacing;

  DecorationAnimatorUpdateListener(CardListDoneActivity cardListDoneActivity, int startSpacing,
      int endSpacing) {
    activity = cardListDoneActivity;
    this.startSpacing = startSpacing;
    this.endSpacing = endSpacing;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The difference scales with the animated value and is truncated to whole pixels.
    int scrollPixel = (int) ((startSpacing - endSpacing) * (float) animation.getAnimatedValue());
    // The head gap moves ten times faster than the item gap; for example, with a start of 40, an
    // end of 8 and a value of 0.5, the difference is 16, so the head spacing is 168 and the item
    // spacing 24, and at 0 both are 8.
    activity.itemDecoration.headSpacing =
        endSpacing + 10 * scrollPixel;
    activity.itemDecoration.itemSpacing = endSpacing + scrollPixel;
    // Decorations are cached offsets, so they must be invalidated for the new spacing to be laid
    // out.
    activity.recyclerView.invalidateItemDecorations();
  }
}
