/*
 * Runs an engine update check from an activity: a loading dialog while engine info is fetched,
 * then either a dialog naming the installed version or a download with a progress dialog followed
 * by a dialog naming the new version. Both confirm dialogs let the user dismiss, or dismiss and
 * launch a security scan. Per-run cancel flags, shared by that run's anonymous callbacks, let the
 * engine info, progress and success callbacks skip their UI after the user cancels. Every dialog
 * shown is handed to addDialog right after show().
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.DialogInterface;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

import java.util.ArrayList;
import java.util.List;

public final class EngineUpdateScanLauncher {
    Activity activity;
    /**
     * Holds the dialogs that were not showing at the last addDialog call, plus the dialog added by
     * that call.
     */
    public List<ManagedDialog> dialogs = new ArrayList<>();

    /**
     * Drops every listed dialog that is currently showing, then appends the new one. Example: with
     * [A showing, B dismissed], adding C leaves [B, C]. Since each caller passes a dialog right
     * after show(), earlier entries that are still on screen are dropped at the next call.
     */
    private void addDialog(ManagedDialog dialog) {
        List<ManagedDialog> temp = new ArrayList<>();
        for (ManagedDialog temp_dig : this.dialogs) {
            if (temp_dig.isShowing()) {
                temp.add(temp_dig);
            }
        }
        this.dialogs.removeAll(temp);
        temp.clear();
        // Passing a dialog that is already listed keeps a single entry.
        if (!this.dialogs.contains(dialog)) {
            this.dialogs.add(dialog);
        }
    }

    /**
     * Shows the version confirm dialog: negative only dismisses, positive dismisses and launches
     * the scan. Listeners are set and prepare() is called before show().
     */
    static void showEngineUpdatedDialog(EngineUpdateScanLauncher checker, String version) {
        ManagedConfirmDialog confirmDialog = new ManagedConfirmDialog(checker.activity,
                checker.activity.getString(2131821816),
                checker.activity.getString(2131821815, version),
                checker.activity.getString(2131821809),
                checker.activity.getString(2131820757));
        confirmDialog.negativeListener = new DismissDialogListener(checker, confirmDialog);
        confirmDialog.positiveListener = new DismissAndRunListener(checker, confirmDialog);
        confirmDialog.prepare();
        confirmDialog.show();
        checker.addDialog(confirmDialog);
    }

    public EngineUpdateScanLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call starts a whole new check with its own loading dialog and new cancel flags, so a
     * retry is not affected by the flags of an earlier run.
     */
    public final void checkForUpdate() {
        // A one-element array lets the anonymous listeners change a flag that a captured local
        // could not. It is set when the user cancels the loading dialog, after which an engine
        // info result is ignored.
        final boolean[] cancelled = new boolean[]{false};
        final ManagedLoadingDialog loadingDialog = new ManagedLoadingDialog(this.activity);
        loadingDialog.prepare();
        loadingDialog.cancelListener = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
                cancelled[0] = true;
                loadingDialog.dismissDialog();
            }
        };
        loadingDialog.show();
        addDialog(loadingDialog);
        // Set by the progress dialog's button; once true, progress updates and the success dialog
        // are skipped.
        final boolean[] downloadCancelled = new boolean[]{false};
        SecurityManager.SingletonHolder.getInstance();
        // Both callbacks below are supplied by the SecurityManager; onEngineInfo either reports
        // the installed version or starts the download flow.
        SecurityManager.scanEngines(new SecurityManager.EngineCallback() {
            public final void onEngineInfo(final HSSecurityEngineInfo infoResult) {
                // When the user has already cancelled, the cancel handler has closed the loading
                // dialog and nothing more is shown for this result.
                if (!cancelled[0]) {
                    loadingDialog.dismissDialog();
                    // When infoResult.needsUpdate() is true, a download progress dialog is shown. Otherwise
                    // infoResult.installedEngineVersion goes straight into the updated dialog.
                    if (infoResult.needsUpdate()) {
                        // Converts updateSize from bytes to megabytes: 5242880 / 1048576 gives
                        // 5.0.
                        final float totalSzMb = ((float) infoResult.updateSize) / 1048576.0f;
                        final CleanProgressDialog cleanProgressDialog = new CleanProgressDialog(activity,
                                activity.getString(2131821813));
                        cleanProgressDialog.prepare();
                        // Marks the download as cancelled before dismissing, so later progress and
                        // success callbacks do nothing.
                        cleanProgressDialog.confirmListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                downloadCancelled[0] = true;
                                cleanProgressDialog.dismissDialog();
                                SecurityManager scanner = SecurityManager.SingletonHolder.getInstance();
                                // The engine is stopped only when a scanner exists and its running
                                // flag is set; otherwise the click just closes the dialog.
                                if (scanner.engineScanner != null && scanner.engineScanner.running.get()) {
                                    scanner.engineScanner.stopEngine();
                                }
                            }
                        };
                        cleanProgressDialog.show();
                        addDialog(cleanProgressDialog);
                        // Both texts are formatted with float arguments: the downloaded megabytes,
                        // starting at 0.0, and the total size.
                        cleanProgressDialog.setProgressText(activity.getString(2131821811, 0.0f));
                        cleanProgressDialog.setSizeText(activity.getString(2131821812, totalSzMb));
                        // The listener reports on the download for this run and owns the progress
                        // dialog from here on: it updates it, closes it on success or failure, and
                        // shows the follow-up dialog.
                        SecurityManager.SingletonHolder.getInstance().addEngineListener(new SecurityManager.EngineScanListener() {

                            public final void onProgress(int progress) {
                                if (!downloadCancelled[0]) {
                                    cleanProgressDialog.setProgress(progress);
                                    // The downloaded amount is worked out from the percentage:
                                    // with a 5.0 MB total and progress 40, 5.0 * 40 / 100 gives
                                    // 2.0.
                                    cleanProgressDialog.setProgressText(activity.getString(2131821811, totalSzMb * progress / 100.0f));
                                    cleanProgressDialog.setSizeText(activity.getString(2131821812, totalSzMb));
                                }
                            }

                            // Does nothing after a cancel, because the progress dialog has already
                            // been dismissed by its button.
                            final public void onSucceeded() {
                                if (!downloadCancelled[0]) {
                                    cleanProgressDialog.dismissDialog();
                                    ManagedConfirmDialog confirmDialog;
                                    // hasEngineUpdate is checked before hasSignatureUpdate, so when both hold
                                    // only the dialog with infoResult.newEngineVersion is shown. When neither
                                    // holds, the flow ends with no dialog.
                                    if (infoResult.hasEngineUpdate) {
                                        confirmDialog = new ManagedConfirmDialog(activity,
                                                activity.getString(2131821816),
                                                activity.getString(2131821815, infoResult.newEngineVersion),
                                                activity.getString(2131821809),
                                                activity.getString(2131820757));
                                        confirmDialog.negativeListener = new DismissDialogListener(EngineUpdateScanLauncher.this, confirmDialog);
                                        confirmDialog.positiveListener = new DismissAndRunListener(EngineUpdateScanLauncher.this, confirmDialog);
                                        confirmDialog.prepare();
                                        confirmDialog.show();
                                        addDialog(confirmDialog);
                                    } else if (infoResult.hasSignatureUpdate) {
                                        confirmDialog = new ManagedConfirmDialog(activity,
                                                activity.getString(2131821816), activity
                                                .getString(2131821815, new Object[]{infoResult.newSignatureVersion}),
                                                activity.getString(2131821809),
                                                activity.getString(2131820757));
                                        confirmDialog.negativeListener = new DismissDialogListener(EngineUpdateScanLauncher.this, confirmDialog);
                                        confirmDialog.positiveListener = new DismissAndRunListener(EngineUpdateScanLauncher.this, confirmDialog);
                                        confirmDialog.prepare();
                                        confirmDialog.show();
                                        addDialog(confirmDialog);
                                    }
                                }
                            }

                            // Does not read downloadCancelled: it dismisses the progress dialog
                            // and may prompt even after the user cancelled.
                            final public void onFailed(int errorCode, String errorMessage) {
                                new StringBuilder("checkToUpdate onFailed(), code = ").append(errorCode).append(", msg = ").append(errorMessage);
                                cleanProgressDialog.dismissDialog();
                                // Error code 1 ends the flow with no dialog; any other code shows
                                // a dialog whose positive button retries.
                                if (errorCode != 1) {
                                    final ManagedConfirmDialog confirmDialog = new ManagedConfirmDialog(activity,
                                            activity.getString(2131821794),
                                            activity.getString(2131821792),
                                            activity.getString(2131821793),
                                            activity.getString(2131820757));
                                    confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialog, int which) {
                                            confirmDialog.dismissDialog();
                                            // Dismisses first, then reruns the whole check from a
                                            // new loading dialog.
                                            checkForUpdate();
                                        }
                                    };
                                    confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialog, int which) {
                                            confirmDialog.dismissDialog();
                                        }
                                    };
                                    confirmDialog.prepare();
                                    confirmDialog.show();
                                    addDialog(confirmDialog);
                                }
                            }
                        });
                        // Leaves onEngineInfo here so that the installed-version dialog below is
                        // not shown while an update is downloading.
                        return;
                    }
                    showEngineUpdatedDialog(EngineUpdateScanLauncher.this, infoResult.installedEngineVersion);
                    new StringBuilder("start(), current engine version = ").append(infoResult.installedEngineVersion);
                }
            }

            // Does not read the cancelled flag: it dismisses the loading dialog and, for codes
            // other than 1, shows an alert.
            public final void onFailed(int errorCode, String errorMessage) {
                new StringBuilder("checkEngineUpdateInfo onFailed(), code = ").append(errorCode).append(", msg = ").append(errorMessage);
                loadingDialog.dismissDialog();
                if (errorCode != 1) {
                    final ManagedConfirmDialog alertDialog = new ManagedConfirmDialog(activity,
                            activity.getString(2131821801),
                            activity.getString(2131821800),
                            activity.getString(2131821379), null);
                    // Only a positive listener is set, and it just closes the alert.
                    alertDialog.positiveListener = new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int id) {
                            alertDialog.dismissDialog();
                        }
                    };
                    alertDialog.show();
                    addDialog(alertDialog);
                }
            }
        });
    }
}
