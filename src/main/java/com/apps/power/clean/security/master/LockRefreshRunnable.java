/*
 * When run, refreshes the overlay lock view's ad panel through the controller, if a controller is
 * set.
 */
package com.apps.power.clean.security.master;

public final class LockRefreshRunnable implements Runnable {
    final AppLockProcessor processor;

    public LockRefreshRunnable(AppLockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        if (processor.lockListener != null) {
            processor.lockListener.refreshLockView();
        }
    }
}
