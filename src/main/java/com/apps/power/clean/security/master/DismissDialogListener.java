/*
 * Negative-button handler for the engine update confirm dialogs; its click only dismisses the
 * dialog it was built with.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ManagedConfirmDialog dialog;
    final EngineUpdateScanLauncher checker;

    DismissDialogListener(EngineUpdateScanLauncher engineUpdateChecker, ManagedConfirmDialog alertDialog2) {
        this.checker = engineUpdateChecker;
        this.dialog = alertDialog2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.dialog.dismissDialog();
    }
}
