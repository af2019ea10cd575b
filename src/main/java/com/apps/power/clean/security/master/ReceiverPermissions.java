package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * The permission a sender needs to reach the app's own dynamic receivers: the app's broadcast
 * permission when the app holds it, otherwise none.
 */
public final class ReceiverPermissions {
    private ReceiverPermissions() {
    }

    public static String get(Context context) {
        String permission = context.getPackageName() + ".permission.BROADCAST";
        if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            return permission;
        }
        return null;
    }
}
