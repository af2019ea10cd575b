package com.bridazo.test.module.gameboost;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the "boosting" label has faded out, the result label slides in; with no games (only the add
 * tile is listed) the empty label shows instead.
 */
final class BoostingLabelFadeOutListener implements Animation.AnimationListener {
    final GameBoostPopActivity activity;

    BoostingLabelFadeOutListener(GameBoostPopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.boostingLabel.setVisibility(View.INVISIBLE);
        if (activity.appAdapter.getItemCount() <= 1) {
            activity.emptyLabel.setVisibility(View.VISIBLE);
            activity.boostedLabel.setVisibility(View.INVISIBLE);
        } else {
            activity.boostedLabel.startAnimation(activity.slideInSet);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
