package com.apps.power.clean.security.master;

import android.app.Dialog;
import android.view.View;

public final class PermissionAlertStorageClickListener implements View.OnClickListener {
    final PermissionAlertHelper helper;
    final Dialog dialog;
    final BaseActivity2 activity;
    final Runnable runnable;

    public PermissionAlertStorageClickListener(PermissionAlertHelper permissionAlertHelper, Dialog dialog, BaseActivity2 activity, Runnable runnable) {
        this.helper = permissionAlertHelper;
        this.dialog = dialog;
        this.activity = activity;
        this.runnable = runnable;
    }

    /**
     * The dialog is dismissed before settings opens so it is not left behind. The optional
     * runnable runs after the launch.
     */
    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        PermissionAlertHelper.showStoragePermissionDialog(this.activity);
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
