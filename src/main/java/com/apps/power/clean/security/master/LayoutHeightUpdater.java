/*
 * Applies each frame of an integer animator as the app bar's height. It writes into the shared
 * LayoutParams and calls requestLayout, so the header resizes smoothly to the target dimension.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class LayoutHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final IssueDetailActivity activity;
    final ViewGroup.LayoutParams layoutParams;

    LayoutHeightUpdater(IssueDetailActivity activity, ViewGroup.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        layoutParams.height = (int) valueAnimator.getAnimatedValue();
        activity.appBarLayout.requestLayout();
    }
}
