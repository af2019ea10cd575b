/*
 * Reads the times of the last recorded install, uninstall and update from the
 * "optimizer_app_action_utils" preference store. Each returns 0 when nothing has been written yet.
 */
package com.apps.power.clean.security.master;

public final class AppRecordDates {
    /**
     * PackageChangeTracker checks these against today to decide whether a daily counter continues
     * or restarts.
     */
    static long getLastInstallDate() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getLong("PREF_KEY_LAST_INSTALL_RECORD_DATE", 0L);
    }

    static long getLastUninstallDate() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getLong("PREF_KEY_LAST_UNINSTALL_RECORD_DATE", 0L);
    }

    static long getLastUpdateDate() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getLong("PREF_KEY_LAST_UPDATE_RECORD_DATE", 0L);
    }
}
