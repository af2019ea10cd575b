package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * Device helpers of the autopilot engine.
 */
public final class AutopilotDeviceUtils {

    private AutopilotDeviceUtils() {
    }

    /** The device language (topics' case_lan is compared with it). */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** A network is coming up but not connected yet. */
    public static boolean isConnectionPending(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting() && !info.isConnected();
    }

    public static void sendBroadcast(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error("Autopilot", "sendBroadcast failed: " + e);
        }
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean hasValue(String value) {
        return !TextUtils.isEmpty(value) && !"null".equals(value);
    }

    /** True with the given probability (0..1). */
    public static boolean isInSample(double ratio) {
        return Math.random() < ratio;
    }

    /** Case ids of rule-based cases are left out of filtered event reports. */
    public static boolean isExcludedCaseId(String caseId) {
        return caseId == null || caseId.contains("rule-");
    }

    /** The device's country, as the audience rules see it. */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String createRequestId() {
        return UUID.randomUUID().toString();
    }
}
