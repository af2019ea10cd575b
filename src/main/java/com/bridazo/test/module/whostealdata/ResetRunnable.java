/*
 * When posted, it asks the detail view's item animator to run pending animations and report to a
 * ResetCallback. The flag blocks a second request until that callback clears it.
 */
package com.bridazo.test.module.whostealdata;

final class ResetRunnable implements Runnable {

    final WhoStealDataDetailView owner;

    boolean isRunning;

    ResetRunnable(WhoStealDataDetailView owner) {
        this.owner = owner;
        isRunning = false;
    }

    @Override
    public final void run() {
        if (!isRunning) {
            isRunning = true;
            owner.itemAnimator.runPending(new ResetCallback(this));
        }
    }
}
