package com.bridazo.test.module.gameboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * On the boost icon's fade-out: the boost state begins with it, and when it ends the clean pass
 * and the floating balls play together.
 */
final class BoostIconFadeOutListener extends AnimatorListenerAdapter {
    final GameBoostPopActivity activity;

    BoostIconFadeOutListener(GameBoostPopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        activity.isBoosting = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(activity.cleanAnimator, activity.floatBallAnimator);
        animatorSet.start();
    }
}
