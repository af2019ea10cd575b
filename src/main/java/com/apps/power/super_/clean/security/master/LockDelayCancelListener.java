package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;
import com.apps.power.clean.security.master.BaseDialog;
import android.view.View;

/**
 * Cancel only closes the dialog. The stored delay is unchanged.
 */
final class LockDelayCancelListener implements View.OnClickListener {
	final LockSettingsActivity activity;
	final BaseDialog dialog;

	LockDelayCancelListener(LockSettingsActivity activity, BaseDialog dialog) {
	    this.activity = activity;
	    this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
	    this.dialog.dismiss();
	}
    }
