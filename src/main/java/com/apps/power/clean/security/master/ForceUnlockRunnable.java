/*
 * When run, clears the panel of the overlay lock view, if the processor has a lock window
 * controller.
 */
package com.apps.power.clean.security.master;

public final class ForceUnlockRunnable implements Runnable {
    final AppLockProcessor processor;

    public ForceUnlockRunnable(AppLockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        if (processor.lockListener != null) {
            processor.lockListener.lockView.clearPanel();
        }
    }
}
