package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Alert over the app lock pages that asks the user to go on (grant the camera for intruder
 * selfie, or leave the guide); the positive button runs the given task.
 */
public class PermissionRequestTask extends AlertDialog {
    public PermissionRequestTask(Activity activity, final Runnable onConfirm) {
        super(activity);
        setMessage(activity.getString(R.string.applock_permission_request_message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
