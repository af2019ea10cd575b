package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Which autopilot parts run in the current process: the event tracker and the RTOT tasks run in
 * the main process only.
 */
public final class AutopilotEnv {
    private AutopilotEnv() {
    }

    private static boolean isMainProcess(Context context) {
        return AppContext.processName().equals(context.getPackageName());
    }

    public static boolean shouldInitTracker(Context context) {
        return isMainProcess(context);
    }

    public static boolean shouldInitRtot(Context context) {
        return isMainProcess(context);
    }
}
