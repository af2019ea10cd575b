/*
 * Reads the report switch from the optimizer_security_report preferences, and treats a switch that
 * was never set as on.
 */
package com.apps.power.clean.security.master;

public final class ReportSettings {
    public static boolean isEnabled() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_security_report").getBoolean("PREF_KEY_SETTING_NOTIFICATION_SWITCH", true);
    }
}
