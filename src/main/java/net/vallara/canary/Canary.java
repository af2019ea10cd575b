package net.vallara.canary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Records which ad library build runs on the device (version and build time), and the first
 * time each build started, for the library's crash and health reports.
 */
public final class Canary {
    private static volatile boolean installed;

    private Canary() {
    }

    public static synchronized void install(Application application, String version, long buildTime) {
        if (installed) {
            return;
        }
        installed = true;
        SharedPreferences prefs = application.getSharedPreferences("acb_canary", Context.MODE_PRIVATE);
        if (!version.equals(prefs.getString("version", null))) {
            prefs.edit().putString("version", version).putLong("build_time", buildTime)
                    .putLong("first_start", System.currentTimeMillis()).apply();
        }
        Log.i("Canary", "ads library " + version + " built " + buildTime);
    }
}
