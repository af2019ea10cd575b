/*
 * When run, asks the lock activity held by the processor to release its ad view, if that activity
 * is set.
 */
package com.apps.power.clean.security.master;

public final class ConfirmHideRunnable implements Runnable {
    final AppLockProcessor processor;

    public ConfirmHideRunnable(AppLockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        if (processor.lockActivity != null) {
            processor.lockActivity.releaseAdView();
        }
    }
}
