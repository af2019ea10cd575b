package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The autopilot event tracker of the main process. On the first start after install it marks the
 * user as initialized and sends net.vallara.autopilot.USER_INIT_COMPLETE.
 */
public final class AutopilotTracker {
    private static boolean prepared;
    private static boolean initialized;

    private AutopilotTracker() {
    }

    public static synchronized void prepare() {
        prepared = true;
    }

    public static synchronized void init(Context context) {
        if (!prepared || initialized) {
            return;
        }
        initialized = true;
        RemoteConfig3.appContext = context;
        SharedPreferences prefs = context.getSharedPreferences("framework_autopilot", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("user_init_complete", false)) {
            prefs.edit().putBoolean("user_init_complete", true).apply();
            Logger.event("ACTION_USER_INIT_COMPLETE");
            Intent intent = new Intent("net.vallara.autopilot.USER_INIT_COMPLETE");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public static boolean isUserInitComplete(Context context) {
        return context != null && context.getSharedPreferences("framework_autopilot", Context.MODE_PRIVATE)
                .getBoolean("user_init_complete", false);
    }
}
