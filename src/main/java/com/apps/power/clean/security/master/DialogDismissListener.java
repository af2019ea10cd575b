/*
 * When run, empties the owning ErrorDialogCallback's pending failure slot, which also calls
 * onDismissed, then dismisses the dialog if it is still showing.
 */
package com.apps.power.clean.security.master;

import android.app.Dialog;

final class DialogDismissListener extends UpdateReceiver.Callback {
	private final ResultHandlerRunnable handlerTask;
	private final Dialog dialog;

	DialogDismissListener(ResultHandlerRunnable task, Dialog dialog) {
		this.handlerTask = task;
		this.dialog = dialog;
	}

	@Override
	public final void runAction() {
		this.handlerTask.owner.clearPendingFailure();
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}
}
