/*
 * Click listener that only dismisses the confirm dialog it was built with, leaving the engine task
 * and the checker's tracked dialog list untouched.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;

public final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public DismissClickListener(EngineUpdateChecker engineupdatechecker, ManagedConfirmDialog confirmdialog)
    {
        checker = engineupdatechecker;
        dialog = confirmdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialog.dismissDialog();
    }

    final ManagedConfirmDialog dialog;
    final EngineUpdateChecker checker;
}
