package com.apps.power.clean.security.master;

import android.os.SystemClock;

/**
 * Notes that the app itself sends the user out to a system screen (settings, a permission page),
 * so that the leave that follows is known to be the app's own and not the user quitting.
 */
public final class AppSessionTracker {
    /** How long a marked leave counts as the app's own. */
    private static final long EXTERNAL_LAUNCH_WINDOW_MILLIS = 2 * 60 * 1000;
    private static volatile long externalLaunchTime = -1;

    private AppSessionTracker() {
    }

    public static void markExternalLaunch() {
        externalLaunchTime = SystemClock.elapsedRealtime();
    }

    /** True while the last marked leave is recent. */
    public static boolean isExternalLaunchPending() {
        return externalLaunchTime >= 0
                && SystemClock.elapsedRealtime() - externalLaunchTime < EXTERNAL_LAUNCH_WINDOW_MILLIS;
    }
}
