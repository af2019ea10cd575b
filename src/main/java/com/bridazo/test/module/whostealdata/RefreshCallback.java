/*
 * Runs when pending item animations finish: it clears the refresh runnable's flag so it can run
 * again, then updates the empty state.
 */
package com.bridazo.test.module.whostealdata;

import android.support.v7.widget.RecyclerView;

final class RefreshCallback implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {

    final RefreshRunnable parent;

    RefreshCallback(RefreshRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationsFinished() {
        parent.isRunning = false;
        parent.owner.updateVisibility();
    }
}
