package com.apps.power.clean.security.master;

import android.content.Intent;

/**
 * The battery-level placement's low-battery alert: valid when switched on and the percent is below
 * the configured level (default 20), once between two charges.
 */
public final class LowBatteryExternalContent implements BatteryLevelPlacement {
    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_low_battery_external_content");
    }

    @Override
    public void checkValid2(ValidityCallback callback) {
        callback.onChecked(RemoteConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "ExternalContent", "Battery", "LowBattery", "Enable")
                && BatteryInfo.getInstance().batteryLevel < RemoteConfigReader.getInt(20,
                        "Application", "ContentRecommendRule", "ExternalContent", "Battery", "LowBattery", "BatteryLevel")
                && prefs().get("PREF_KEY_LAST_DISPLAY_TIME", 0L) <= BatteryChargeStats.getLastConnectTime());
    }

    @Override
    public void show3() {
        prefs().put("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
        PlacementTwoStats.record();
        Intent alert = new Intent(AppContext.getContext(), LowBatteryAlertActivity.class);
        alert.putExtra("EXTRA_PLACEMENT_NAME", "BatteryLevelChanged");
        alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(alert);
    }

    @Override
    public String getContentName() {
        return "BatteryExternalLevelChangedLowBattery";
    }
}
