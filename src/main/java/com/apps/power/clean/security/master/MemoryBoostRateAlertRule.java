/*
 * Decides whether a rate prompt may follow a memory boost, and shows it at most once.
 * isAvailableFor checks, in order, the type, a remote setting, a stored shown flag, the shared
 * rate-alert manager and the session's clean record; show2 sets that flag so later checks fail.
 */
package com.apps.power.clean.security.master;

import android.os.Build;

public final class MemoryBoostRateAlertRule implements DoneBackMainContent {
    @Override
    public boolean isAvailableFor(String type) {
        boolean isAvailable = true;

        // The remote value, default 6, is both switch and threshold: 0 turns the alert off, any
        // other value is the minimum clean count. With 6, a session clean count of 5 fails and 6
        // passes.
        if (!"MemoryBoost".equals(type)) {
            isAvailable = false;

        } else if (RemoteConfigReader.getInt(6, "Application", "Modules", "RateAlert", "Boost") == 0) {
            isAvailable = false;

        } else if (PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").getBoolean("PREF_KEY_MEMORY_BOOST_RATE_ALERT_SHOWED", false)) {
            isAvailable = false;

        } else if (!RateAlertManager.shouldShowRateAlert()) {
            isAvailable =  false;

        } else {
            if (!SessionPrefs.InstanceHolder.getInstance().isRealCleanInCurrentSession()) {
                isAvailable = false;
            } else {
                // On Android O and above the size check is waived; below it, the last clean must
                // have freed at least 50*1024*1024 = 52,428,800 bytes.
                boolean isCleanSizeSatisfied = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        || CleanRecordUtils.getLastCleanMemorySize() >= 50 * 1024 * 1024;
                double cleanCount = SessionPrefs.InstanceHolder.getInstance().getCleanCount();
                isAvailable = cleanCount >= RemoteConfigReader.getInt(6, "Application", "Modules", "RateAlert", "Boost") && isCleanSizeSatisfied;
            }
        }

        return isAvailable;
    }

    @Override
    public void show2(ToolbarActivity activity) {
        // Persisting the flag first makes isAvailableFor return false from then on.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").putBoolean("PREF_KEY_MEMORY_BOOST_RATE_ALERT_SHOWED", true);
        RateAlertManager.recordRateAlertShown();

        String action, task;
        // On O and above the action text leaves out the cleaned size, matching the waived size
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            action = activity.getString(R.string.rate_alert_default_action);
        } else {
            action = activity.getString(R.string.rate_alert_boost_action, new FileSizeFormatter(CleanRecordUtils.getLastCleanMemorySize()).text);
        }
        task = activity.getString(R.string.rate_alert_default_task, activity.getString(R.string.rate_alert_boost_task));
        TaskSubmitter.submitTask(activity, action, task, "Boost");
    }

    @Override
    public String getContentName() {
        return "BoostRateAlert";
    }
}
