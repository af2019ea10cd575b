package com.bridazo.test.module.whostealdata;

/**
 * Runs a second after the clean's row removals have finished animating: the list shows its empty
 * state if nothing is left.
 */
final class ResetDelayedRunnable implements Runnable {

    final ResetCallback callback;

    ResetDelayedRunnable(ResetCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.parent.owner.updateVisibility();
    }
}
