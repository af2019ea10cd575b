/*
 * ManagedDialog whose Dialog is built from the update_engine_info_dialog layout, with no title or
 * buttons set here. The update listeners show it while a cancelled engine task winds down.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;

public final class InfoDialog extends ManagedDialog
{

    public InfoDialog(Activity activity)
    {
        super(activity);
    }

    @Override
    public final Dialog createDialog()
    {
        AlertDialogBase.AlertDialogBuilder alertdialogbuilder = new AlertDialogBase.AlertDialogBuilder(activity);
        alertdialogbuilder.setView(LayoutInflater.from(activity).inflate(R.layout.update_engine_info_dialog, null));
        return alertdialogbuilder.create();
    }
}
