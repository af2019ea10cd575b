/*
 * Click listener for a retry button. It closes its confirm dialog and then calls
 * checker.checkEngineUpdateInfo, which starts the whole check again with a new loading dialog and
 * an unset cancel flag.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;

public final class RetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public RetryClickListener(EngineUpdateChecker engineupdatechecker, ManagedConfirmDialog confirmdialog)
    {
        checker = engineupdatechecker;
        dialog = confirmdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialog.dismissDialog();
        checker.checkEngineUpdateInfo();
    }

    final ManagedConfirmDialog dialog;
    final EngineUpdateChecker checker;
}
