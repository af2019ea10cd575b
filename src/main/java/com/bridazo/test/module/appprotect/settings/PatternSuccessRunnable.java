package com.bridazo.test.module.appprotect.settings;

/**
 * Reports the right pattern to the identity listener and clears the grid.
 */
final class PatternSuccessRunnable implements Runnable {
    final LockPatternFinishListener listener;

    PatternSuccessRunnable(LockPatternFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        IdentifyView.notifyIdentitySuccess(listener.identifyView);
        listener.identifyView.lockPatternView.clearPattern();
    }
}
