package com.apps.power.clean.security.master;

public final class ReportSettings {
    public static boolean isEnabled() {
        return PreferenceStore.getPreferences(AppContext.get(), "optimizer_security_report").getBoolean("PREF_KEY_SETTING_NOTIFICATION_SWITCH", true);
    }
}
