package com.bridazo.test.module.gameboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the boost icon has faded back in, the "boosting" label slides out, the boost state ends and
 * the start delay flag is reset, so the next start waits again.
 */
final class BoostIconFadeInListener extends AnimatorListenerAdapter {
    final GameBoostPopActivity activity;

    BoostIconFadeInListener(GameBoostPopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.boostingLabel.startAnimation(activity.slideOutSet);
        activity.isBoosting = false;
        if (activity.delayElapsed) {
            activity.delayElapsed = false;
        }
    }
}
