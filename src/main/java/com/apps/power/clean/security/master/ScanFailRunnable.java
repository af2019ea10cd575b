/*
 * Calls onCompleted on the card's action listener when it is set. It then marks
 * SECURITY_ISSUE_TYPE_AUTO_BOOST as never to show, the same issue key that
 * AutoBoosterCardFactory.shouldShow checks.
 */
package com.apps.power.clean.security.master;

final class ScanFailRunnable implements Runnable {
    final CardActionClickListener outer;

    ScanFailRunnable(CardActionClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (outer.listener != null) {
            outer.listener.onCompleted();
        }
        ScanSettings.markNeverShow("SECURITY_ISSUE_TYPE_AUTO_BOOST");
    }
}
