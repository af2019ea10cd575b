package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Drops the blocked notifications and the unblocked entry of an app that was uninstalled.
 */
public final class PackageRemovedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        final String packageName = data.getSchemeSpecificPart();
        OrganizerPrefs.enablePackage(packageName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppContext.getContext().getContentResolver().delete(OrganizerPrefs.getBlockedNotificationUri(AppContext.getContext()),
                            NotificationDatabase.Columns.PACKAGE_NAME + "=?", new String[]{packageName});
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
