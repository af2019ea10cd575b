/*
 * Serves as the cancel listener of the loading dialog that checkEngineUpdateInfo shows. A click
 * sets the shared one-element flag to true and dismisses that dialog, and EngineInfoCallback,
 * which holds the same array, then skips starting the engine.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;

final class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelClickListener(EngineUpdateChecker engineupdatechecker, boolean aflag[], ManagedLoadingDialog loadingdialog)
    {
        checker = engineupdatechecker;
        cancelled = aflag;
        loadingDialog = loadingdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        cancelled[0] = true;
        loadingDialog.dismissDialog();
    }

    final EngineUpdateChecker checker;
    final boolean cancelled[];
    final ManagedLoadingDialog loadingDialog;
}
