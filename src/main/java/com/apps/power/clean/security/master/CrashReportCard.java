package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Switch of sending crash reports; stored in optimizer_setting.
 */
public final class CrashReportCard extends SettingsSwitchItem {
    public CrashReportCard() {
        super(R.string.settings_crash_report_title);
    }

    @Override
    final boolean isOn(Context context) {
        return PreferenceStore.getInstance(context, "optimizer_setting").getBoolean("PREF_KEY_CRASH_REPORT_ENABLED", true);
    }

    @Override
    final void setOn(Context context, boolean on) {
        PreferenceStore.getInstance(context, "optimizer_setting").putBoolean("PREF_KEY_CRASH_REPORT_ENABLED", on);
    }
}
