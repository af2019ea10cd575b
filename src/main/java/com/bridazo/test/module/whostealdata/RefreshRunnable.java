package com.bridazo.test.module.whostealdata;

// Waits for pending item animations, then refreshes the empty state.
final class RefreshRunnable implements Runnable {

    final WhoStealDataDetailView owner;

    boolean isRunning;

    RefreshRunnable(WhoStealDataDetailView owner) {
        this.owner = owner;
        isRunning = false;
    }

    @Override
    public final void run() {
        // The flag stops repeated posts from stacking listeners while animations are still
        // pending.
        if (!isRunning) {
            isRunning = true;
            owner.itemAnimator.runPending(new RefreshCallback(this));
        }
    }
}
