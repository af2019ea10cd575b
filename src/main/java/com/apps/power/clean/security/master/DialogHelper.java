package com.apps.power.clean.security.master;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Shared look of the app's alert dialogs.
 */
public final class DialogHelper {

    /**
     * Sizes a shown alert dialog to the app's dialog width: the screen width less 16 dp on each side.
     */
    public static void styleDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            int width = dialog.getContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(32);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
