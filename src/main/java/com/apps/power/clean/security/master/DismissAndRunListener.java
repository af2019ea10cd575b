/*
 * Positive-button handler for the engine update confirm dialogs: it dismisses its dialog first,
 * then launches the security scan from the launcher's activity.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;

final class DismissAndRunListener implements DialogInterface.OnClickListener {
    final ManagedConfirmDialog dialog;
    final EngineUpdateScanLauncher checker;

    DismissAndRunListener(EngineUpdateScanLauncher engineUpdateChecker, ManagedConfirmDialog alertDialog2) {
        this.checker = engineUpdateChecker;
        this.dialog = alertDialog2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.dialog.dismissDialog();
        SecurityScanLauncher.launchSecurityScan(checker.activity);
    }
}
