/*
 * Reads the host app's version code, version name and a manifest meta-data string. Each lookup
 * turns failures into a fallback instead of throwing: -1 for the code and "" for the names.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 获取app的版本信息的工具类
 */
public final class AppVersionUtils {
    /**
     * Returns -1 when the context is null or the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        if (context != null) {
            PackageInfo packageInfo = getPackageInfo(context);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        }
        return -1;
    }

    /**
     * 获取app的版本name
     */
    public static String getVersionName(Context context) {
        // Never returns null: a null context, a missing package info or a null versionName each
        // give "".
        if (context == null) {
            return "";
        }
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo == null) {
            return "";
        }
        String versionName = packageInfo.versionName;
        if (versionName == null) {
            return "";
        }
        return versionName;
    }

    /**
     * 获取autopilot的版本
     */
    public static String getAutopilotVersion(Context context) {
        String puttVersion;
        try {
            // When meta-data is missing, the resulting NullPointerException is caught as a
            // RuntimeException and gives "". An absent key in existing meta-data makes
            // Bundle.getString return null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            puttVersion = appInfo.metaData.getString("net.vallara.autopilot.version");
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            e.printStackTrace();
            puttVersion = "";
        }
        return puttVersion;
    }

    /**
     * Returns null when the PackageManager is null or the lookup throws, with no logging.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (RuntimeException | PackageManager.NameNotFoundException e) {
            }
        }
        return packageInfo;
    }
}
