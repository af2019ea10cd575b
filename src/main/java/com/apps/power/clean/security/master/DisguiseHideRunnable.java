/*
 * When run, asks the lock activity held by the processor to show its normal ad if needed, if that
 * activity is set.
 */
package com.apps.power.clean.security.master;

public final class DisguiseHideRunnable implements Runnable {
    final AppLockProcessor processor;

    public DisguiseHideRunnable(AppLockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        if (processor.lockActivity != null) {
            processor.lockActivity.showNormalAdIfNeeded();
        }
    }
}
