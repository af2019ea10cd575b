package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * The dialog that AlertDialogBuilder builds, and the base of the app's own dialogs.
 */
public class BaseDialog extends AlertDialogBase {

    public BaseDialog(Context context) {
        super(context);
    }
}
