package com.apps.power.clean.security.master;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Which installed apps can be locked and which of them are worth recommending. Recommended apps
 * come from a fixed list of private apps (messages, photos, social, mail, payment...), each with
 * the summary type the guide page shows for it.
 */
public final class AppLockUtils {
    /** Package name to recommend type, in recommendation order. */
    static final Map<String, Integer> RECOMMENDED = new LinkedHashMap<>();
    private static long lastAdsClearedTime;

    static {
        RECOMMENDED.put("com.whatsapp", 12);
        RECOMMENDED.put("com.facebook.orca", 12);
        RECOMMENDED.put("com.google.android.apps.messaging", 12);
        RECOMMENDED.put("com.android.mms", 12);
        RECOMMENDED.put("com.facebook.katana", 2);
        RECOMMENDED.put("com.instagram.android", 2);
        RECOMMENDED.put("com.twitter.android", 2);
        RECOMMENDED.put("com.snapchat.android", 2);
        RECOMMENDED.put("org.telegram.messenger", 23);
        RECOMMENDED.put("org.thoughtcrime.securesms", 23);
        RECOMMENDED.put("com.google.android.apps.photos", 11);
        RECOMMENDED.put("com.android.gallery3d", 3);
        RECOMMENDED.put("com.sec.android.gallery3d", 3);
        RECOMMENDED.put("com.miui.gallery", 3);
        RECOMMENDED.put("com.android.contacts", 14);
        RECOMMENDED.put("com.google.android.contacts", 14);
        RECOMMENDED.put("com.google.android.dialer", 14);
        RECOMMENDED.put("com.google.android.gm", 20);
        RECOMMENDED.put("com.tinder", 15);
        RECOMMENDED.put("com.google.android.apps.walletnfcrel", 1);
        RECOMMENDED.put("com.paypal.android.p2pmobile", 17);
        RECOMMENDED.put("com.google.android.keep", 21);
        RECOMMENDED.put("com.google.android.youtube", 16);
        RECOMMENDED.put("com.android.vending", 1);
        RECOMMENDED.put("com.android.settings", 4);
    }

    private AppLockUtils() {
    }

    /**
     * Launchable apps other than this one, in launcher order.
     */
    public static List<ApplicationInfo> getLaunchableApps() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ApplicationInfo> apps = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            if (app == null || seen.contains(app.packageName)
                    || app.packageName.equals(AppContext.getContext().getPackageName())) {
                continue;
            }
            seen.add(app.packageName);
            apps.add(app);
        }
        return apps;
    }

    /**
     * Installed recommended packages, in recommendation order.
     */
    public static List<String> getRecommendApps() {
        List<String> installed = new ArrayList<>();
        for (ApplicationInfo app : getLaunchableApps()) {
            installed.add(app.packageName);
        }
        List<String> recommended = new ArrayList<>();
        for (String pkg : RECOMMENDED.keySet()) {
            if (installed.contains(pkg)) {
                recommended.add(pkg);
            }
        }
        return recommended;
    }

    public static List<String> getUnlockedRecommendApps() {
        List<String> apps = getRecommendApps();
        apps.removeAll(AppLockSettings.getLockedPackages());
        return apps;
    }

    /** How many recommended apps a card counts at most. */
    public static int getRecommendLimit() {
        return 5;
    }

    /**
     * Apps not locked yet, recommended ones first.
     */
    public static List<ApplicationInfo> getLockableApps() {
        List<String> locked = AppLockSettings.getLockedPackages();
        List<ApplicationInfo> recommended = new ArrayList<>();
        List<ApplicationInfo> others = new ArrayList<>();
        for (ApplicationInfo app : getLaunchableApps()) {
            if (locked.contains(app.packageName)) {
                continue;
            }
            if (RECOMMENDED.containsKey(app.packageName)) {
                recommended.add(app);
            } else {
                others.add(app);
            }
        }
        recommended.addAll(others);
        return recommended;
    }

    /**
     * Duration bucket for analytics, e.g. "0-5s", "5-10s", "10-30s", "30s+".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000L;
        if (seconds < 5) {
            return "0-5s";
        } else if (seconds < 10) {
            return "5-10s";
        } else if (seconds < 30) {
            return "10-30s";
        }
        return "30s+";
    }

    public static void onAdsCleared() {
        lastAdsClearedTime = System.currentTimeMillis();
    }

    public static long getLastAdsClearedTime() {
        return lastAdsClearedTime;
    }
}
