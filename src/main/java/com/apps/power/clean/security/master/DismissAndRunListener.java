package com.apps.power.clean.security.master;

import android.content.DialogInterface;

final class DismissAndRunListener implements DialogInterface.OnClickListener {
    final ConfirmDialog2 dialog;
    final EngineUpdateChecker2 checker;

    DismissAndRunListener(EngineUpdateChecker2 engineUpdateChecker, ConfirmDialog2 alertDialog2) {
        this.checker = engineUpdateChecker;
        this.dialog = alertDialog2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Dismisses first, then launches the security scan with the checker's activity.
        this.dialog.dismissDialog();
        SecurityScanLauncher.launchSecurityScan(checker.activity);
    }
}
