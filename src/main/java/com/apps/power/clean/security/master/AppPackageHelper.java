package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Counts and switches of the security feature, kept in the same saved state as AppFilterFactory.
 */
public final class AppPackageHelper {
    private AppPackageHelper() {
    }

    private static PreferenceStore prefs(Context c) {
        return AppFilterFactory.prefs(c);
    }

    private static PreferenceStore appPrefs() {
        return AppFilterFactory.prefs(AppContext.getContext());
    }

    public static boolean hasScanResult(Context c) {
        return prefs(c).getBoolean("SCAN_COMPLETED", false);
    }

    public static void setScanCompleted(Context c, boolean done) {
        prefs(c).putBoolean("SCAN_COMPLETED", done);
        AppFilterFactory.markScanned(c);
    }

    public static boolean hasFileScanResult(Context c) {
        return prefs(c).getBoolean("FILE_SCAN_COMPLETED", false);
    }

    public static boolean isFirstScan(Context c) {
        return !AppFilterFactory.hasScanRecord(c);
    }

    /** True when the last scan is less than three days old, so its result is still shown (never scanned: false). */
    public static boolean needsScan(Context c) {
        return System.currentTimeMillis() - AppFilterFactory.getLastScanTime(c) < 259200000L;
    }

    public static void setScannedAppCount(Context c, int n) {
        prefs(c).putInt("SCANNED_APP_COUNT", n);
    }

    public static int getPendingThreatCount(Context c) {
        return AppFilterFactory.getAppThreatCount(c) + AppFilterFactory.getFileThreatCount(c);
    }

    public static void setOtherIssueCount(Context c, int n) {
        prefs(c).putInt("OTHER_ISSUE_COUNT", n);
    }

    public static void saveDisplayCount(Context c, int n) {
        prefs(c).putInt("BROWSING_HISTORY_DISPLAY_COUNT", n);
    }

    public static int getShownCount() {
        return appPrefs().getInt("SHOWN_COUNT", 0);
    }

    public static void setShownCount(int n) {
        appPrefs().putInt("SHOWN_COUNT", n);
    }

    public static void setVirusCount(Context c, int n) {
        prefs(c).putInt("VIRUS_COUNT", n);
    }

    public static int getFileRiskCount(Context c) {
        return prefs(c).getInt("FILE_RISK_COUNT", 0);
    }

    public static void setRiskCount(Context c, int n) {
        prefs(c).putInt("RISK_COUNT", n);
    }

    public static void setSuggestionCount(Context c, int n) {
        prefs(c).putInt("SUGGESTION_COUNT", n);
    }

    public static int getCameraRiskCount(Context c) {
        return prefs(c).getInt("CAMERA_RISK_COUNT", 0);
    }

    public static int getWifiRiskCount(Context c) {
        return prefs(c).getInt("WIFI_RISK_COUNT", 0);
    }

    /** Records that the user resolved every issue. */
    public static void recordResolveAll(Context c) {
        AppFilterFactory.setIssueCount(c, 0);
        setRiskCount(c, 0);
        setSuggestionCount(c, 0);
    }

    public static void setRealTimeProtection(Context c, boolean on) {
        prefs(c).putBoolean("REAL_TIME_PROTECTION", on);
    }

    public static boolean isVirusScanEnabled(Context c) {
        return prefs(c).getBoolean("VIRUS_SCAN_ENABLED", true);
    }

    public static boolean isAvailable(Context c) {
        return prefs(c).getBoolean("SAFE_APP_TOAST_ENABLED", true);
    }

    public static boolean isPermissionEnabled(Context c) {
        return prefs(c).getBoolean("PERMISSION_ENABLED", false);
    }

    public static void setPermissionEnabled(Context c, boolean on) {
        prefs(c).putBoolean("PERMISSION_ENABLED", on);
    }

    public static boolean isSecurityGuardEnabled(Context c) {
        return prefs(c).getBoolean("SECURITY_GUARD_ENABLED", true);
    }

    public static void setSecurityGuardEnabled(Context c, boolean on) {
        prefs(c).putBoolean("SECURITY_GUARD_ENABLED", on);
    }

    public static boolean isShortOnEnabled(Context c) {
        return prefs(c).getBoolean("SHORT_ON_ENABLED", false);
    }

    public static void setShortOnEnabled(boolean on) {
        appPrefs().putBoolean("SHORT_ON_ENABLED", on);
    }

    public static boolean isPromptShown(Context c) {
        return prefs(c).getBoolean("PROMPT_SHOWN", false);
    }

    public static void markPromptShown(Context c) {
        prefs(c).putBoolean("PROMPT_SHOWN", true);
    }
}
