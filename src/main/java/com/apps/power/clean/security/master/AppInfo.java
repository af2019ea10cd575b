package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Version of the installed app and how this launch relates to the last one: the first launch
 * after install, or the first launch after an upgrade. The last launched version code is kept in
 * the "framework_app_info" file; it is read once per process.
 */
public final class AppInfo {
    private static boolean checked;
    private static boolean firstLaunch;
    private static boolean upgrade;

    private AppInfo() {
    }

    private static PackageInfo packageInfo() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The build number: the version code as text.
     */
    public static String getBuildVersion() {
        return String.valueOf(getVersionCode());
    }

    private static synchronized void check() {
        if (checked) {
            return;
        }
        checked = true;
        recordLaunch(AppContext.getContext());
    }

    /**
     * Compares the version code with the one of the last launch and stores the current one.
     */
    static synchronized void recordLaunch(Context context) {
        if (context == null) {
            return;
        }
        checked = true;
        SharedPreferences prefs = context.getSharedPreferences("framework_app_info", Context.MODE_PRIVATE);
        int lastVersion = prefs.getInt("hs.app.last_version_code", -1);
        int current = getVersionCode();
        if (lastVersion == current) {
            return;
        }
        firstLaunch = lastVersion < 0;
        upgrade = lastVersion >= 0 && lastVersion < current;
        prefs.edit().putInt("hs.app.last_version_code", current).apply();
    }

    public static boolean isFirstLaunch() {
        check();
        return firstLaunch;
    }

    public static boolean isUpgrade() {
        check();
        return upgrade;
    }
}
