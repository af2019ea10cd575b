package com.apps.power.clean.security.master;

import android.text.TextUtils;

public final class ThemeChecker {
    private ThemeChecker() {
    }

    /** True when the theme package is installed. */
    public static boolean isInstalled(String packageName) {
        return !TextUtils.isEmpty(packageName) && AppInfoLookup.AppInfoSource.getInstance().getApplicationInfo(packageName) != null;
    }
}
