package com.apps.power.clean.security.master;

import android.app.ActivityManager;

/**
 * Whether the user sees this app now: its process runs a foreground or visible activity.
 */
public final class ForegroundState {
    public static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
