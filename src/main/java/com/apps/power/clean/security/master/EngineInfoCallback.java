/*
 * Receives the result of SecurityManager.scanEngines, which
 * EngineUpdateChecker.checkEngineUpdateInfo starts. On engine info it closes the loading dialog
 * and, unless the shared flag array shows a user cancel, calls startEngine with 2 and an inline
 * listener. That listener shows a progress dialog, then a confirm dialog on success or a retry
 * dialog on failure. Each dialog shown is passed to checker.enqueueDialog, and both success and a
 * user cancel during the task end with checker.callback.onResult(true). If the scan itself fails,
 * an error dialog is shown unless the code is 1.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

final class EngineInfoCallback
    implements SecurityManager.EngineCallback
{

    /**
     * The flag array is the same object CancelClickListener writes to, so a cancel click during
     * loading is seen here.
     */
    EngineInfoCallback(EngineUpdateChecker engineupdatechecker, ManagedLoadingDialog loadingdialog, boolean aflag[])
    {
        checker = engineupdatechecker;
        loadingDialog = loadingdialog;
        cancelled = aflag;
    }

    @Override
    public final void onEngineInfo(HSSecurityEngineInfo hssecurityengineinfo)
    {
        // The loading dialog is closed before the flag is checked, so it goes away on both the
        // cancelled and the normal path.
        loadingDialog.dismissDialog();
        // When cancelled[0] is true the method ends here, with no engine task and no onResult
        // call.
        if(!cancelled[0])
            SecurityManager.SingletonHolder.getInstance().startEngine(2, new SecurityManager.EngineTaskListener() {

                @Override
                public final void onProgress(int i)
                {
                    // This is the inner listener's own flag, separate from the outer array. Once
                    // the progress dialog's confirm click sets it, later progress is ignored so
                    // that the closed dialog is not rebuilt.
                    if(cancelled)
                        return;
                    // The progress dialog is created lazily on the first progress report; later
                    // reports only update its text and bar.
                    if(progressDialog == null)
                    {
                        progressDialog = new CleanProgressDialog(checker.activity, checker.activity.getString(R.string.update_engine_loading_title));
                        progressDialog.disableCancel();
                        // The confirm button acts as a cancel. It sets the flag before
                        // cancelEngineTask, so the task's following onEngineInfo takes the cancel
                        // branch. The InfoDialog stays up until that callback or onFailed closes
                        // it.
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
                        progressDialog.disableCancel();
                        progressDialog.show();
                        checker.enqueueDialog(progressDialog);
                    }
                    // The percentage is formatted into the progress string and also set on the
                    // bar, e.g. onProgress(40) shows 40 in the text and moves the bar to 40.
                    progressDialog.setProgressText(checker.activity.getString(R.string.update_engine_loading_progress, new Object[] {
                        Integer.valueOf(i)
                    }));
                    progressDialog.setProgress(i);
                }

                @Override
                public final void onFailed(int i, String s)
                {
                    (new StringBuilder("checkEngineUpdateInfo onScanCompleted switchToAbilityMode onFailed: code = ")).append(i).append(", msg = ").append(s);
                    // Either dialog may be null if the failure arrives before any progress or
                    // without a cancel, hence the separate checks.
                    if(resultDialog != null)
                        resultDialog.dismissDialog();
                    if(progressDialog != null)
                        progressDialog.dismissDialog();
                    // Code 1 closes the dialogs silently, with no message and no onResult call.
                    // Any other code offers a retry.
                    if(i != 1)
                    {
                        final ManagedConfirmDialog dialog = new ManagedConfirmDialog(checker.activity, checker.activity.getString(R.string.update_engine_switch_to_ability_fail_title), checker.activity.getString(R.string.update_engine_switch_to_ability_fail_msg), checker.activity.getString(R.string.update_engine_switch_to_ability_fail_retry), checker.activity.getString(R.string.common_cancel));
                        // Retry runs checkEngineUpdateInfo again, which restarts from a new
                        // loading dialog with a fresh cancel flag.
                        dialog.positiveListener = new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialoginterface, int i)
                            {
                                dialog.dismissDialog();
                                checker.checkEngineUpdateInfo();
                            }

                        };
                        // Declining only closes the dialog; callback.onResult is not called on
                        // this path.
                        dialog.negativeListener = new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialoginterface, int i)
                            {
                                dialog.dismissDialog();
                            }

                        };
                        dialog.disableCancel();
                        dialog.show();
                        checker.enqueueDialog(dialog);
                    }
                }

                @Override
                public final void onEngineInfo(HSSecurityEngineInfo hssecurityengineinfo)
                {
                    // The cancel branch removes the InfoDialog shown by the confirm click, toasts
                    // the cancel message and still reports true.
                    if(cancelled)
                    {
                        if(resultDialog != null)
                            resultDialog.dismissDialog();
                        Toast.makeText(checker.activity.getApplicationContext(), checker.activity.getString(R.string.update_engine_cancel_by_user), 1).show();
                        checker.callback.onResult(true);
                    } else
                    {
                        // The success message is built with the string common_confirm as its only
                        // button; the negative text is null.
                        if(progressDialog != null)
                            progressDialog.dismissDialog();
                        // The success message is formatted with hssecurityengineinfo.runningEngineVersion.
                        final ManagedConfirmDialog confirmdialog = new ManagedConfirmDialog(checker.activity, checker.activity.getString(R.string.update_engine_switch_to_ability_success_title), checker.activity.getString(R.string.update_engine_switch_to_ability_success_msg, new Object[] {
                            hssecurityengineinfo.runningEngineVersion
                        }), checker.activity.getString(R.string.common_confirm), null);
                        // With cancelling off, the confirm button is the way out, and it is what
                        // calls callback.onResult(true).
                        confirmdialog.disableCancel();
                        confirmdialog.positiveListener = new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialoginterface, int i)
                            {
                                confirmdialog.dismissDialog();
                                Toast.makeText(checker.activity.getApplicationContext(), checker.activity.getString(R.string.update_engine_operation_finish, new Object[] {
                                    checker.activity.getString(R.string.update_engine_switch_to_ability_name)
                                }), 1).show();
                                checker.callback.onResult(true);
                            }

                        };
                        confirmdialog.show();
                        checker.enqueueDialog(confirmdialog);
                    }
                }

                // Per-task state of this listener: the lazily built progress dialog, the
                // InfoDialog shown after a cancel, and the cancel flag.
                CleanProgressDialog progressDialog;
                InfoDialog resultDialog;
                boolean cancelled;
            });
    }

    /**
     * Failure of the scan itself, before any engine task starts. The loading dialog is always
     * closed, and code 1 again shows nothing.
     */
    @Override
    public final void onFailed(int i, String s)
    {
        (new StringBuilder("checkEngineUpdateInfo onFailed: code = ")).append(i).append(", msg = ").append(s);
        loadingDialog.dismissDialog();
        if(i != 1)
        {
            final ManagedConfirmDialog confirmdialog = new ManagedConfirmDialog(checker.activity, checker.activity.getString(R.string.update_engine_check_update_fail_title), checker.activity.getString(R.string.update_engine_check_update_fail_msg), checker.activity.getString(R.string.common_confirm), null);
            // This error dialog has a single button that only closes it; it offers no retry and
            // makes no onResult call.
            confirmdialog.positiveListener = new android.content.DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialoginterface, int i)
                {
                    confirmdialog.dismissDialog();
                }

            };
            confirmdialog.show();
            checker.enqueueDialog(confirmdialog);
        }
    }

    /**
     * The checker supplies the activity, the callback and the dialog list shared by all nested
     * listeners.
     */
    final EngineUpdateChecker checker;
    final ManagedLoadingDialog loadingDialog;
    final boolean cancelled[];
}
