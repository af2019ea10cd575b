package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Title, message and up to two buttons, rebuilt on every show. A null negative text shows only
 * the positive button.
 */
public final class ManagedConfirmDialog extends ManagedDialog {
    private final String title;
    private final String message;
    private final String positiveText;
    private final String negativeText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    public ManagedConfirmDialog(Activity activity, String title, String message, String positiveText, String negativeText) {
        super(activity);
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public final Dialog createDialog() {
        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(this.activity);
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setPositiveButton(this.positiveText, this.positiveListener);
        if (this.negativeText != null) {
            builder.setNegativeButton(this.negativeText, this.negativeListener);
        }
        return builder.create();
    }
}
