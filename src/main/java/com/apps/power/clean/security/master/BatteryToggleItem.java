package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Switch of the battery saver reminders.
 */
public final class BatteryToggleItem extends SettingsSwitchItem {
    public BatteryToggleItem() {
        super(R.string.settings_battery_reminder_title);
    }

    @Override
    final boolean isOn(Context context) {
        return DeviceUtils.isBatteryPushEnabled(context);
    }

    @Override
    final void setOn(Context context, boolean on) {
        DeviceUtils.setBatteryPushEnabled(context, on);
    }
}
