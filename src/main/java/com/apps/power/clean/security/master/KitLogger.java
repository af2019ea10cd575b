package com.apps.power.clean.security.master;

import android.util.Log;

/**
 * Log of the KitRuntime: the default one writes debug lines, the quiet one (built with a byte)
 * writes only errors.
 */
public class KitLogger {
    private final boolean verbose;

    public KitLogger() {
        this.verbose = true;
    }

    public KitLogger(byte quiet) {
        this.verbose = false;
    }

    public void d(String tag, String msg) {
        if (verbose) {
            Log.d(tag, msg);
        }
    }

    public void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
