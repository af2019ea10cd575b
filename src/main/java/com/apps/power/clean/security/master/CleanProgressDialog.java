/*
 * Builds a titled dialog with a progress bar, a progress text, a size text and one negative
 * button. The widget fields are looked up only in the dialog's show listener, so setter calls made
 * before then are dropped. The button forwards its click to whatever confirmListener holds at that
 * moment.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class CleanProgressDialog extends ManagedDialog {
    /**
     * These three views are null until the show listener fills them in; each setter checks for
     * null, so values passed earlier are lost, not queued.
     */
    TextView progressTextView;
    TextView sizeTextView;
    ProgressBar progressBar;
    /**
     * Read when the button is clicked, not when the dialog is built, so it can be assigned after
     * createDialog has run.
     */
    DialogInterface.OnClickListener confirmListener;
    private String title;

    public CleanProgressDialog(Activity activity, String title) {
        super(activity);
        this.title = title;
    }

    /**
     * Ignored until the show listener has found the bar; after that it takes a value on the 0 to
     * 100 scale set there.
     */
    public final void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public final void setProgressText(String progressText) {
        if (progressTextView != null) {
            progressTextView.setText(progressText);
        }
    }

    public final void setSizeText(String sizeText) {
        if (sizeTextView != null) {
            sizeTextView.setText(sizeText);
        }
    }

    @Override
    public final Dialog createDialog() {
        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(activity);
        builder.setTitle(title);
        final View progressView = LayoutInflater.from(AppContext.getContext()).inflate(
                2131493369, null);
        builder.setView(progressView);
        // The button has no behaviour of its own: with no confirmListener set, a click does
        // nothing here.
        builder.setNegativeButton(AppContext.getContext().getString(2131820757), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmListener != null) {
                    confirmListener.onClick(dialog, which);
                }
            }
        });
        final BaseDialog dialog = builder.create();
        // Views are looked up and styled only once the dialog is showing, because they belong to
        // the inflated content view.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ((BaseDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                        ColorCompat.getColor(activity, 2131100163));
                progressTextView = (TextView) dialog.findViewById(2131363775);
                progressTextView.setTextColor(ColorHelper.getPrimaryColor());
                sizeTextView = (TextView) dialog.findViewById(2131363774);
                progressBar = (ProgressBar) dialog.findViewById(2131363776);
                if (progressBar != null) {
                    // A max of 100 makes progress a percentage: setProgress(40) fills 40 of 100
                    // steps, and every show starts the bar at 0.
                    progressBar.setMax(100);
                    progressBar.setProgress(0);
                }
            }
        });
        return dialog;
    }
}
