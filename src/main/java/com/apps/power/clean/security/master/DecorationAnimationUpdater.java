/*
 * Runs the card-spacing and overlay part of the detail page's entrance animation; each frame of an
 * animator going from 1 to 0 moves the activity's decoration spacings toward the starting bottom
 * spacing, then refreshes the list's decorations.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;

final class DecorationAnimationUpdater implements ValueAnimator.AnimatorUpdateListener{
    final IssueDetailActivity activity;
    final int startTop;
    final int startBottom;
    DecorationAnimationUpdater(IssueDetailActivity activity, int top, int bottom) {
        this.activity = activity;
        this.startTop = top;
        this.startBottom = bottom;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Example: with startTop 20, startBottom 8 and fraction 0.5, delta is 6, so head spacing
        // is 68 and item spacing is 14. At fraction 0 both spacings equal startBottom, and the
        // overlays reach alpha 1.
        int delta = (int)((float)(startTop - startBottom) * (Float) valueAnimator.getAnimatedValue());
        activity.spacingDecoration.headSpacing = startBottom + 10 * delta;
        activity.spacingDecoration.itemSpacing = startBottom + delta;

        activity.issueList.invalidateItemDecorations();
        activity.overlayFirst.setAlpha(1f - (Float) valueAnimator.getAnimatedValue());
        activity.overlaySecond.setAlpha(1f - (Float) valueAnimator.getAnimatedValue());
    }
}
