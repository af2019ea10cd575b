/*
 * Forwards to onConfirmed on the card's action listener when it is set. It changes no setting
 * itself.
 */
package com.apps.power.clean.security.master;

final class ScanSuccessRunnable implements Runnable {
    final CardActionClickListener outer;

    ScanSuccessRunnable(CardActionClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (outer.listener != null) {
            outer.listener.onConfirmed();
        }
    }
}
