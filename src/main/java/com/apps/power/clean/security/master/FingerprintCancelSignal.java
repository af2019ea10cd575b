package com.apps.power.clean.security.master;

import android.os.CancellationSignal;

/**
 * Cancels a running fingerprint check.
 */
public final class FingerprintCancelSignal {
    public final CancellationSignal signal = new CancellationSignal();

    public void cancel() {
        signal.cancel();
    }

    public boolean isCanceled() {
        return signal.isCanceled();
    }
}
