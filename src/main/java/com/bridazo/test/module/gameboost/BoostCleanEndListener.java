package com.bridazo.test.module.gameboost;

import com.bridazo.test.module.gameboost.view.GameBoostCleanView;

/**
 * When the clean pass of the boost ball ends, the result plays: the enter set once the 700 ms start
 * delay has passed, otherwise the exit set (both hold the same animators).
 */
final class BoostCleanEndListener implements GameBoostCleanView.CleanAnimationListener {
    final GameBoostPopActivity activity;

    BoostCleanEndListener(GameBoostPopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCleanAnimationEnd() {
        if (activity.delayElapsed) {
            activity.enterAnimatorSet.start();
        } else {
            activity.exitAnimatorSet.start();
        }
    }
}
