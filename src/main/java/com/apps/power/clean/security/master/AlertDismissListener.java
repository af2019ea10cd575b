/*
 * Click listener that only dismisses the dialog it was built with, so any view using it closes
 * that dialog.
 */
package com.apps.power.clean.security.master;

import android.app.Dialog;
import android.view.View;

public final class AlertDismissListener implements View.OnClickListener {

    public AlertDismissListener(final Dialog paramDialog) {
        dialog = paramDialog;
    }

    @Override
    public final void onClick(final View paramView) {
        dialog.dismiss();
    }

    private Dialog dialog;
}
