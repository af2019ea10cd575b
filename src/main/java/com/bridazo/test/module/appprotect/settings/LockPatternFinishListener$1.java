package com.bridazo.test.module.appprotect.settings;

/**
 * Reports the right pattern to the identity listener and clears the grid.
 */
final class LockPatternFinishListener$1 implements Runnable {
    final LockPatternFinishListener listener;

    LockPatternFinishListener$1(LockPatternFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        IdentifyView.notifyIdentitySuccess(listener.identifyView);
        listener.identifyView.lockPatternView.clearPattern();
    }
}
