package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Secondary dex files: on API 21 and later the runtime loads all classes*.dex of the APK itself,
 * so nothing is left to install there.
 */
public final class MultiDexHelper {
    private static boolean installed;

    private MultiDexHelper() {
    }

    public static synchronized void install(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        Logger.debug("MultiDex: secondary dex files are loaded by the runtime");
    }
}
