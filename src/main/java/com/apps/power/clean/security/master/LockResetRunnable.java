/*
 * When run, removes every lock-related overlay window through the controller, if a controller is
 * set.
 */
package com.apps.power.clean.security.master;

public final class LockResetRunnable implements Runnable {
    final AppLockProcessor processor;

    public LockResetRunnable(AppLockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        if (processor.lockListener != null) {
            processor.lockListener.hideAllViews();
        }
    }
}
