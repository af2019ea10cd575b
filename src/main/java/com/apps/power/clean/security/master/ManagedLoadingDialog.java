package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;

/**
 * Spinner with a cancel button, rebuilt on every show. The cancel button calls cancelListener.
 */
public final class ManagedLoadingDialog extends ManagedDialog {
    public DialogInterface.OnClickListener cancelListener;

    public ManagedLoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final Dialog createDialog() {
        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(this.activity);
        builder.setView(LayoutInflater.from(this.activity).inflate(R.layout.view_widget_dialog_progress, null));
        builder.setNegativeButton(this.activity.getString(R.string.common_cancel), this.cancelListener);
        return builder.create();
    }
}
