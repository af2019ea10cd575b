/*
 * Funnels connection failures into one pending slot and handles them on a Handler. reportError
 * stores a ConnectionFailure only while the slot is empty and posts a ResultHandlerRunnable for
 * it. clearPendingFailure empties the slot and calls onDismissed. Cancelling the dialog reports a
 * failure and then clears the slot.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ErrorDialogCallback extends LifecycleCallback implements DialogInterface.OnCancelListener {
	protected volatile boolean started;
	protected AtomicReference<ConnectionFailure> pendingFailure;
	protected DefaultClock availability;
	private Handler handler;

	protected abstract void onConnectionFailed(ConnectionResult connectionResult, int errorCode);
	protected abstract void onDismissed();

	public final void reportError(ConnectionResult connectionResult, int i) {
        ConnectionFailure connectionFailure = new ConnectionFailure(connectionResult, i);
        // While a failure is pending, later reports are dropped until clearPendingFailure runs.
        if (this.pendingFailure.compareAndSet(null, connectionFailure)) {
            this.handler.post(new ResultHandlerRunnable(this, connectionFailure));
        }
    }

    protected final void clearPendingFailure() {
        this.pendingFailure.set(null);
        onDismissed();
    }

	@Override
	public void onCancel(DialogInterface dialog) {
        ConnectionResult result = new ConnectionResult(13, null);
        ConnectionFailure atomicError = this.pendingFailure.get();
        // The code is read before clearPendingFailure empties the slot; -1 means no failure was
        // pending.
        int errorCode = atomicError == null ? -1 : atomicError.errorCode;
        this.onConnectionFailed(result, errorCode);
        this.clearPendingFailure();
    }
}
