/*
 * Coordinates the engine update check for one activity. checkEngineUpdateInfo shows a
 * non-cancelable loading dialog and starts the engine scan. The listener classes built around it
 * read its activity, report through callback, and hand the dialogs they show to enqueueDialog, so
 * the dialogs list is the state they share.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EngineUpdateChecker
{
    /**
     * Receives the final outcome. The shown listeners pass true after the startEngine path in
     * EngineInfoCallback and false from ScanProgressCallback.
     */
    public interface ResultCallback
    {

        public abstract void onResult(boolean flag);
    }


    public EngineUpdateChecker(Activity activity1, ResultCallback resultcallback)
    {
        dialogs = new ArrayList<>();
        activity = activity1;
        callback = resultcallback;
    }

    // Shows a loading dialog and asks the engine manager for update info
    void checkEngineUpdateInfo()
    {
        // A one-element array lets CancelClickListener and EngineInfoCallback share a mutable
        // flag. Each call makes a new one, so a retry starts uncancelled.
        boolean aflag[] = {
            false
        };
        ManagedLoadingDialog loadingdialog = new ManagedLoadingDialog(activity);
        loadingdialog.disableCancel();
        loadingdialog.cancelListener = new CancelClickListener(this, aflag, loadingdialog);
        loadingdialog.show();
        enqueueDialog(loadingdialog);
        SecurityManager.SingletonHolder.getInstance();
        SecurityManager.scanEngines(new EngineInfoCallback(this, loadingdialog, aflag));
    }

    // Drops tracked dialogs that still hold a dialog, then tracks the given one
    public final void enqueueDialog(ManagedDialog manageddialog)
    {
        ArrayList<ManagedDialog> arraylist = new ArrayList<>();
        Iterator<ManagedDialog> iterator = dialogs.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ManagedDialog manageddialog1 = iterator.next();
            // Example: with A still showing and B already dismissed, A is collected and removed, B
            // stays, and then the new dialog is appended.
            if(manageddialog1.isShowing())
                arraylist.add(manageddialog1);
        } while(true);
        dialogs.removeAll(arraylist);
        // The contains check keeps a dialog from being listed twice when it is passed in again.
        if(!dialogs.contains(manageddialog))
            dialogs.add(manageddialog);
    }

    public List<ManagedDialog> dialogs;
    ResultCallback callback;
    public Activity activity;
}
