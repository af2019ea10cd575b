package com.apps.power.clean.security.master;

import android.net.Uri;

/**
 * The uri told when the vital notifications of the smart locker change.
 */
public final class LockerUris {
    public static final String NOTIFY_URI = "content://" + AppContext.getContext().getPackageName() + ".smart_locker_vital_notification";

    private LockerUris() {
    }

    public static Uri getContentUri() {
        return Uri.parse(NOTIFY_URI);
    }
}
