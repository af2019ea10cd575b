package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Decides whether the home screen offers an upgrade: the remote config names a newer version
 * (Application / UpgradeAlert / VersionCode) than the installed one, and the alert has not been
 * shown for that version yet.
 */
public final class UpgradeChecker {
    static final String PREF_FILE = "optimizer_upgrade_alert";
    static final String PREF_KEY_SHOWN_VERSION = "PREF_KEY_UPGRADE_ALERT_SHOWN_VERSION";

    private UpgradeChecker() {
    }

    static int getLatestVersionCode() {
        return RemoteConfigReader.getInt(0, "Application", "UpgradeAlert", "VersionCode");
    }

    static int getInstalledVersionCode() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isUpgradeAvailable() {
        int latest = getLatestVersionCode();
        return latest > getInstalledVersionCode()
                && PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).getInt(PREF_KEY_SHOWN_VERSION, 0) != latest;
    }

    /** Marks the alert shown for the latest version, so it is offered once per version. */
    static void markShown() {
        PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).putInt(PREF_KEY_SHOWN_VERSION, getLatestVersionCode());
    }
}
