/*
 * Decides whether the rating prompt may appear and records each showing, keeping all its state in
 * the "optimizer_rate_alert" store.
 */
package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.Locale;

public final class RateAlertManager {
    /**
     * shouldShowRateAlert checks the last-shown time written here with DateUtil.isToday, which
     * limits the prompt to once a day. The show count is incremented but not read in this class.
     */
    public static void recordRateAlertShown() {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").putLong("PREF_KEY_RATE_ALERT_SHOW_LAST_TIME", System.currentTimeMillis());
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").putInt("PREF_KEY_RATE_ALERT_SHOW_TIMES", PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").getInt("PREF_KEY_RATE_ALERT_SHOW_TIMES", 0) + 1);
    }

    public static boolean shouldShowRateAlert() {
        boolean result = false;
        // Any one of these vetoes the prompt: the feature switch is off, the user has already gone
        // to the store or rated, or the prompt was shown today.
        if (!AppUtils.isRateAlertEnabled() || PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").getBoolean("PREF_KEY_USER_HAVE_JUMP_TO_GOOGLE_PLAY", false) || PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").getBoolean("PREF_KEY_USER_HAVE_RATED", false) || DateUtil.isToday(PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").getLong("PREF_KEY_RATE_ALERT_SHOW_LAST_TIME", 0L))) {
            return false;
        }
        // The rate alert is not shown in these countries.
        boolean excludedCountry;
        // The country comes from the resources' configuration locale. "IN" or "ID" in any letter
        // case gives false; every other country, or none, gives true.
        Locale locale = AppContext.getContext().getResources().getConfiguration().locale;
        if (locale != null) {
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country) && (country.equalsIgnoreCase("IN") || country.equalsIgnoreCase("ID"))) {
                excludedCountry = true;
                if (!excludedCountry) {
                    result = true;
                }
                return result;
            }
        }
        excludedCountry = false;
        if (!excludedCountry) {
            result = true;
        }
        return result;
    }
}
