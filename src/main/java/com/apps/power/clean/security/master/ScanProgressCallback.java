/*
 * Engine task listener that drives a scan progress dialog for EngineUpdateChecker. The first
 * onProgress call creates a progress dialog whose confirm button cancels the task and swaps in an
 * InfoDialog. onEngineInfo closes whichever dialog applies, toasting on cancel, and onFailed
 * closes both and shows an error dialog unless the code is 1. The cancelled field is never reset,
 * so an instance serves a single task.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

public final class ScanProgressCallback
    implements SecurityManager.EngineTaskListener
{

    public ScanProgressCallback(EngineUpdateChecker engineupdatechecker)
    {
        checker = engineupdatechecker;
    }

    @Override
    public final void onEngineInfo(HSSecurityEngineInfo hssecurityengineinfo)
    {
        // False is reported before any dialog is closed, on both the cancelled and the completed
        // path, unlike the true that EngineInfoCallback reports.
        checker.callback.onResult(false);
        // cancelled is set only by the progress dialog's confirm click; on the other path only the
        // progress dialog needs closing.
        if(cancelled)
        {
            if(resultDialog != null)
                resultDialog.dismissDialog();
            Toast.makeText(checker.activity.getApplicationContext(), checker.activity.getString(R.string.update_engine_cancel_by_user), 1).show();
        } else
        if(progressDialog != null)
            progressDialog.dismissDialog();
    }

    @Override
    public final void onFailed(int i, String s)
    {
        // Either dialog may be null depending on whether progress or a cancel happened first,
        // hence the separate checks.
        if(resultDialog != null)
            resultDialog.dismissDialog();
        if(progressDialog != null)
            progressDialog.dismissDialog();
        // Code 1 ends with the dialogs closed, no message and no onResult call.
        if(i != 1)
        {
            final ManagedConfirmDialog dialog = new ManagedConfirmDialog(checker.activity, checker.activity.getString(R.string.update_engine_check_update_fail_title), checker.activity.getString(R.string.update_engine_check_update_fail_msg), checker.activity.getString(R.string.common_confirm), null);
            dialog.positiveListener = new android.content.DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialoginterface, int i)
                {
                    dialog.dismissDialog();
                }

            };
            dialog.show();
            checker.enqueueDialog(dialog);
            return;
        } else
        {
            return;
        }
    }

    @Override
    public final void onProgress(int i)
    {
        // Once cancelled, progress reports are ignored so that the closed progress dialog is not
        // rebuilt.
        if(cancelled)
            return;
        if(progressDialog == null)
        {
            progressDialog = new CleanProgressDialog(checker.activity, checker.activity.getString(R.string.first_time_scan_engine2));
            progressDialog.disableCancel();
            // The flag is set before cancelEngineTask, so the task's following onEngineInfo takes
            // the cancel branch and removes the InfoDialog.
            progressDialog.confirmListener = new android.content.DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialoginterface, int i)
                {
                    cancelled = true;
                    progressDialog.dismissDialog();
                    resultDialog = new InfoDialog(checker.activity);
                    resultDialog.disableCancel();
                    resultDialog.show();
                    checker.enqueueDialog(resultDialog);
                    SecurityManager.SingletonHolder.getInstance().cancelEngineTask();
                }

            };
            progressDialog.show();
            checker.enqueueDialog(progressDialog);
        }
        // For example, onProgress(75) shows 75 in the formatted text and moves the bar to 75.
        progressDialog.setProgressText(checker.activity.getString(R.string.update_engine_loading_progress, new Object[] {
            Integer.valueOf(i)
        }));
        progressDialog.setProgress(i);
    }

    /**
     * The checker supplies the activity, the result callback and the shared dialog list.
     */
    final EngineUpdateChecker checker;
    CleanProgressDialog progressDialog;
    InfoDialog resultDialog;
    boolean cancelled;
}
