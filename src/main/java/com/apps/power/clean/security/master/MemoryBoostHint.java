package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Switch of the phone boost reminder notifications.
 */
public final class MemoryBoostHint extends SettingsSwitchItem {
    public MemoryBoostHint() {
        super(R.string.settings_boost_reminder_title);
    }

    @Override
    final boolean isOn(Context context) {
        return AutoBoosterUtils.isNotificationBoostOn(context);
    }

    @Override
    final void setOn(Context context, boolean on) {
        AutoBoosterUtils.setNotificationBoost(context, on);
    }
}
