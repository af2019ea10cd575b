package com.apps.power.clean.security.master;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class PermissionAlertBackKeyListener implements DialogInterface.OnKeyListener {
    final PermissionAlertHelper helper;
    final BaseActivity2 activity;

    public PermissionAlertBackKeyListener(PermissionAlertHelper permissionAlertHelper, BaseActivity2 activity) {
        this.helper = permissionAlertHelper;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK, which closes the activity behind the dialog. Returning false still
        // leaves the key to the dialog's own handling.
        if (keyCode == 4) {
            this.activity.finish();
        }
        return false;
    }
}
