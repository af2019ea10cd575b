/*
 * When pending item animations finish, it clears the reset runnable's flag so it may run again,
 * then posts a ResetDelayedRunnable on the view's handler one second later.
 */
package com.bridazo.test.module.whostealdata;

import android.support.v7.widget.RecyclerView;

final class ResetCallback implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {

    final ResetRunnable parent;

    ResetCallback(ResetRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationsFinished() {
        parent.isRunning = false;
        parent.owner.handler.postDelayed(new ResetDelayedRunnable(this), 1000L);
    }
}
