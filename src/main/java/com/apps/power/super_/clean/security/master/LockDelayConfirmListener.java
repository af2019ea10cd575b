package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;
import com.apps.power.clean.security.master.BaseDialog;
import android.view.View;

/**
 * Confirm stores the pending delay, closes the dialog and then refreshes the shown delay.
 */
final class LockDelayConfirmListener implements View.OnClickListener {
	final LockSettingsActivity activity;
	final BaseDialog dialog;

	LockDelayConfirmListener(LockSettingsActivity activity, BaseDialog dialog) {
	    this.activity = activity;
	    this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
	    AppLockSettings.setLockDelay(this.activity.selectedDelay);
	    this.dialog.dismiss();
	    this.activity.updateDelayView();
	}
    }
