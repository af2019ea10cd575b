package com.apps.power.clean.security.master;

import android.content.DialogInterface;

/**
 * Negative action of the update confirm dialog. It closes the dialog without starting a scan.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ConfirmDialog2 dialog;
    final EngineUpdateChecker2 checker;

    DismissDialogListener(EngineUpdateChecker2 engineUpdateChecker, ConfirmDialog2 alertDialog2) {
        this.checker = engineUpdateChecker;
        this.dialog = alertDialog2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.dialog.dismissDialog();
    }
}
