package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Dialog;

/**
 * Wraps an Android Dialog that createDialog rebuilds on every show. isShowing means a Dialog is
 * held, not that it is on screen.
 */
public abstract class ManagedDialog
{

    public ManagedDialog(Activity activity1)
    {
        activity = activity1;
    }

    public final void dismissDialog()
    {
        if(dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    public abstract Dialog createDialog();

    public final boolean show()
    {
        dismissDialog();
        dialog = createDialog();
        dialog.setCancelable(cancelable);
        // The new dialog is kept aside because dismissDialog clears the field. The previously
        // held dialog was closed above, and the new one is not lost by the call below.
        Dialog dialog1 = dialog;
        boolean flag;
        // When the activity is finishing, nothing is shown and false is returned, but the new
        // Dialog stays held.
        if(activity.isFinishing())
        {
            flag = false;
        } else
        {
            dismissDialog();
            dialog = dialog1;
            dialog.show();
            flag = true;
        }
        return flag;
    }

    /**
     * Applies to the current Dialog and to every Dialog built by a later show.
     */
    public final void disableCancel()
    {
        cancelable = false;
        if(dialog != null)
            dialog.setCancelable(false);
    }

    /**
     * Lets the current Dialog and every Dialog built by a later show be cancelled.
     */
    public final void prepare()
    {
        cancelable = true;
        if(dialog != null)
            dialog.setCancelable(true);
    }

    public final boolean isShowing()
    {
        return dialog != null;
    }

    private Dialog dialog;
    private boolean cancelable;
    Activity activity;
}
