package com.apps.power.clean.security.master;

import android.content.Context;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Saved state of the security scan (file "security_state"): ignored apps, found threats, issue
 * counts, scan times and the protection switches.
 */
public final class AppFilterFactory {
    private static final String FILE = "security_state";

    private AppFilterFactory() {
    }

    static PreferenceStore prefs(Context context) {
        return PreferenceStore.getInstance(context, FILE);
    }

    private static Set<String> set(Context context, String key) {
        return new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
    }

    private static void edit(Context context, String key, String pkg, boolean add) {
        Set<String> s = set(context, key);
        if (add ? s.add(pkg) : s.remove(pkg)) {
            prefs(context).putStringSet(key, s);
        }
    }

    // ignored apps: skipped by later scans and listed in the ignore list
    public static void addIgnoredApp(Context c, String pkg) {
        edit(c, "IGNORED_APPS", pkg, true);
        SecurityManager.SingletonHolder.getInstance().filter.exclude(pkg);
    }

    public static void removeIgnoredApp(Context c, String pkg) {
        edit(c, "IGNORED_APPS", pkg, false);
    }

    public static Set<String> getIgnoredApps(Context c) {
        return set(c, "IGNORED_APPS");
    }

    public static ArrayList<String> getIgnoreList(Context c) {
        return new ArrayList<>(set(c, "IGNORED_APPS"));
    }

    public static int getSafeAppCount(Context c) {
        return set(c, "IGNORED_APPS").size();
    }

    // threats found by the last scans
    public static void addVirusApp(Context c, String pkg) {
        edit(c, "VIRUS_APPS", pkg, true);
    }

    public static void removeVirusApp(Context c, String pkg) {
        edit(c, "VIRUS_APPS", pkg, false);
    }

    public static void addVirusFile(Context c, String path) {
        edit(c, "VIRUS_FILES", path, true);
    }

    /** The apps found infected and not yet removed or ignored. */
    public static List<HSSecurityInfo> getAppIssues(Context c) {
        List<HSSecurityInfo> list = new ArrayList<>();
        Set<String> ignored = getIgnoredApps(c);
        for (String pkg : set(c, "VIRUS_APPS")) {
            if (!ignored.contains(pkg) && ScanSettings.isAppInstalled(pkg)) {
                HSSecurityInfo info = new HSSecurityInfo();
                info.setPackageName(pkg);
                info.type = 1;
                list.add(info);
            }
        }
        return list;
    }

    /** The infected files found and not yet deleted. */
    public static List<HSSecurityInfo> getFileIssues(Context c) {
        List<HSSecurityInfo> list = new ArrayList<>();
        for (String path : set(c, "VIRUS_FILES")) {
            if (new java.io.File(path).exists()) {
                list.add(new HSSecurityInfo().setFile(new java.io.File(path)));
            }
        }
        return list;
    }

    public static int getAppThreatCount(Context c) {
        return getAppIssues(c).size();
    }

    public static int getFileThreatCount(Context c) {
        return getFileIssues(c).size();
    }

    public static int getAppCount(Context c) {
        return prefs(c).getInt("SCANNED_APP_COUNT", 0);
    }

    // counts
    public static int getIssueCount(Context c) {
        return prefs(c).getInt("ISSUE_COUNT", 0);
    }

    public static void setIssueCount(Context c, int n) {
        prefs(c).putInt("ISSUE_COUNT", n);
    }

    public static int getOtherIssueCount(Context c) {
        return prefs(c).getInt("OTHER_ISSUE_COUNT", 0);
    }

    public static int getChargingIssueCount(Context c) {
        return prefs(c).getInt("CHARGING_ISSUE_COUNT", 0);
    }

    public static void setChargingIssueCount(Context c, int n) {
        prefs(c).putInt("CHARGING_ISSUE_COUNT", n);
    }

    public static int getBrowsingHistoryCount(Context c) {
        return prefs(c).getInt("BROWSING_HISTORY_COUNT", 0);
    }

    public static void setBrowsingHistoryCount(Context c, int n) {
        prefs(c).putInt("BROWSING_HISTORY_COUNT", n);
    }

    // times and flags
    public static long getLastScanTime(Context c) {
        return prefs(c).getLong("LAST_SCAN_TIME", 0L);
    }

    public static void setLastScanTime(Context c, long t) {
        prefs(c).putLong("LAST_SCAN_TIME", t);
    }

    public static long getLastScanDatabaseTime(Context c) {
        return prefs(c).getLong("LAST_SCAN_DATABASE_TIME", 0L);
    }

    public static void setLastScanDatabaseTime(Context c, long t) {
        prefs(c).putLong("LAST_SCAN_DATABASE_TIME", t);
    }

    public static boolean hasScanned(Context c) {
        return prefs(c).getBoolean("SCANNED", false);
    }

    public static void markScanned(Context c) {
        prefs(c).putBoolean("SCANNED", true);
    }

    public static boolean hasScanRecord(Context c) {
        return getLastScanTime(c) > 0;
    }

    public static void setScanFinished(Context c, boolean finished) {
        prefs(c).putBoolean("SCANNED", finished);
        if (finished) {
            setLastScanTime(c, System.currentTimeMillis());
        }
    }

    public static boolean isRealTimeProtectionEnabled(Context c) {
        return prefs(c).getBoolean("REAL_TIME_PROTECTION", true);
    }

    /** Whether the security report is on. */
    public static boolean isEnabled(Context c) {
        return prefs(c).getBoolean("SECURITY_REPORT_ENABLED", true);
    }

    public static boolean isShowAllThreats(Context c) {
        return prefs(c).getBoolean("SHOW_ALL_THREATS", false);
    }

    public static boolean isAppLockRecommendIgnored(Context c) {
        return prefs(c).getBoolean("APP_LOCK_RECOMMEND_IGNORED", false);
    }

    public static void onAppLockGiveUp(Context c) {
        prefs(c).putBoolean("APP_LOCK_RECOMMEND_IGNORED", true);
    }

    public static void onAppLockStart(Context c) {
        prefs(c).putBoolean("APP_LOCK_RECOMMEND_IGNORED", false);
    }

    public static void setSessionActive(Context c, boolean active) {
        prefs(c).putBoolean("SESSION_ACTIVE", active);
    }

    public static void setSessionPaused(Context c, boolean paused) {
        prefs(c).putBoolean("SESSION_PAUSED", paused);
    }
}
