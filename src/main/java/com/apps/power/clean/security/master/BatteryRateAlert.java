/*
 * Offers the battery rate alert after the battery saver finishes. isAvailableFor returns true only
 * for the BatterySaver placement, and only when RateAlert.Battery in remote config is non-zero,
 * the alert was never shown and RateAlertManager allows it. A real clean must also have run this
 * session, with a clean count at least that config value.
 */
package com.apps.power.clean.security.master;

public final class BatteryRateAlert implements DoneBackMainContent {
    @Override
    public final boolean isAvailableFor(String placementName) {
        boolean available = false;
                if ("BatterySaver".equals(placementName)) {
                    // The default 2 serves as both switch and threshold: 0 disables the alert, and
                    // with 2 a clean count of 1 fails while 2 passes.
                    int value = RemoteConfigReader.getInt(2, new String[]{"Application", "Modules", "RateAlert", "Battery"});
                    if (value != 0) {
                        boolean rateAlertShown = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").getBoolean("PREF_KEY_BATTERY_SAVER_RATE_ALERT_SHOWED", false);
                        if (rateAlertShown) {
                        } else if (!RateAlertManager.shouldShowRateAlert()) {
                        } else {
                            boolean isRealCleanInCurrentSession = CleanSessionPrefs.getInstance().isRealCleanInCurrentSession();
                            if (!isRealCleanInCurrentSession) {
                            } else {
                                long cleanCount = CleanSessionPrefs.getInstance().getCleanCount();
                                available = cleanCount >= RemoteConfigReader.getInt(2, new String[]{"Application", "Modules", "RateAlert", "Battery"});
                            }
                        }
                    }
                }
        return available;
    }

    @Override
    public final void show2(ToolbarActivity activity) {
        // Marks the alert as shown before submitting, so later isAvailableFor calls return false.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").putBoolean("PREF_KEY_BATTERY_SAVER_RATE_ALERT_SHOWED", true);
        RateAlertManager.recordRateAlertShown();

        String title = activity.getString(R.string.function_name_battery_saver);

        String content = activity.getString(R.string.rate_alert_content_battery, activity.getString(R.string.rate_function_name));

        TaskSubmitter.submitTask(activity, title, "Battery");
    }

    @Override
    public final String getContentName() {
        return "BatteryRateAlert";
    }
}
