package com.apps.power.clean.security.master;

import android.app.Dialog;

/**
 * An activity that shows one tracked dialog at a time.
 */
public interface DialogHost {
    boolean showDialog(Dialog dialog);

    void dismissDialog();
}
