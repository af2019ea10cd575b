/*
 * Decides whether a rating prompt follows CPU cooling and records that it was shown.
 * isAvailableFor requires the "CpuCooler" placement and a nonzero remote threshold (default 2). It
 * also requires that the shown flag is unset, that the manager allows the prompt, a cleaning in
 * this session, and a cool count at least equal to the threshold.
 */
package com.apps.power.clean.security.master;

public final class CpuCoolerRateAlertCard implements DoneBackMainContent {

    @Override
    public String getContentName() {
        return "CpuRateAlert";
    }

    @Override
    public boolean isAvailableFor(String placementName) {
        return "CpuCooler".equals(placementName)
                && RemoteConfigReader.getConfigInt(2, new String[]{"Application", "Modules", "RateAlert", "CPU"}) != 0
                && !PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").getBoolean("PREF_KEY_CPU_COOLER_RATE_ALERT_SHOWED", false)
                && RateAlertManager.shouldShowRateAlert() && CpuTempTimer.hasCleanedInSession()
                && CpuTempTimer.getCoolCount() >= RemoteConfigReader.getConfigInt(2, new String[]{"Application", "Modules", "RateAlert", "CPU"});
    }

    @Override
    public void show2(ToolbarActivity activity) {
        // The flag is stored first, so isAvailableFor rejects this prompt on every later check.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").putBoolean("PREF_KEY_CPU_COOLER_RATE_ALERT_SHOWED", true);
        RateAlertManager.recordRateAlertShown();
        String title = activity.getString(2131820925);
        activity.getString(2131821521, activity.getString(2131821829));
        TaskSubmitter.submitTask(activity, title, "CPU");
    }
}
