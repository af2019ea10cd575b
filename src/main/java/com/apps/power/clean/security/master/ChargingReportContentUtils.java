package com.apps.power.clean.security.master;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Display and click bookkeeping for the charging report content. Its counters live in the
 * "optimizer_charging_report_content" preferences.
 */
public final class ChargingReportContentUtils {

    public static void recordContentClick(String placement) {
        DeviceUtils.setChargingReportClicked(AppContext.getContext(), true);
        // The toast shows on every click, even when no placement is given.
        Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.filter_toast_message), Toast.LENGTH_SHORT).show();
        if (!TextUtils.isEmpty(placement)) {
            // Logged value is the placement plus a suffix, for example "DonePage_ChargingReport".
            Analytics.logEvent("Content_Clicked", "Placement_Content", placement + "_ChargingReport");
        }
    }

    /**
     * True only when the switch and the remote flag are on, the charging report is off, and smart
     * lock content has never been promoted. The display count must also be under the limit and the
     * wait interval must have passed. With the default limit of 0, the count is always at or above
     * it, so the result stays false.
     */
    public static boolean isValid2() {
        boolean isValid = false;
        if (ChargingReportSwitch.isEnabled()) {
            isValid = RemoteConfig.getBoolean(false, "Application", "ContentRecommendRule", "Content", "ChargingReport", "Enable");
            if (isValid) {
                PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_charging_report_content");
                // check display count
                int promotedCount =  store.getInt("PREF_KEY_DISPLAY_COUNT",0);
                long lastPromotTime = store.getLong("PREF_KEY_LAST_DISPLAY_TIME", 0);
                int maxDisplayCount = RemoteConfig.getInt(0, "Application", "ContentRecommendRule", "Content", "ChargingReport", "DisplayCountLimit");
                // Hours become milliseconds. The default of 8 hours gives 8 * 60 * 60 * 1000 =
                // 28,800,000 ms.
                long timeInterval = (long) (RemoteConfig.getFloat(8f, "Application", "ContentRecommendRule", "Content", "ChargingReport", "TimeIntervalInHour") * 60 * 60 * 1000);
                isValid = DeviceUtils.isCharging(AppContext.getContext())
                        || PreferenceStore.getInstance(AppContext.getContext(), "optimizer_smart_lock_content").getInt("SMART_LOCK_HAS_PROMOTED_COUNT", 0) > 0
                        || promotedCount >= maxDisplayCount || ((System.currentTimeMillis() - lastPromotTime < timeInterval))
                                ? false : true;
                StringBuilder sb = new StringBuilder("ChargingReportContentUtils isValid()");
                sb.append(", result = ").append(isValid);
                sb.append(", maxDisplayCount = ").append(maxDisplayCount);
                sb.append(", timeInterval = ").append(timeInterval / 3600000);
                sb.append(", hasPromotedCount = ").append(promotedCount);
                sb.append(", lastPromoteTime = ").append((System.currentTimeMillis() - lastPromotTime)/3600000).append(" hours ago");
            }
        }
        return isValid;
    }

    /**
     * Call once for each display, because every call raises the count that isValid2 compares with
     * the limit.
     */
    public static void recordContentViewed(String placement) {
        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_charging_report_content");
        // add promoted count
        int promotedCount =  store.getInt("PREF_KEY_DISPLAY_COUNT",0);
        store.putInt("PREF_KEY_DISPLAY_COUNT", promotedCount + 1);
        // add last promoted time
        store.putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
        if (!TextUtils.isEmpty(placement)) {
            Analytics.logEvent("Content_Viewed", "Placement_Content", placement + "_ChargingReport");
        }
    }

}
