package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Switch of the toggle bar in the permanent notification.
 */
public final class MemoryBoostToggle extends SettingsSwitchItem {
    public MemoryBoostToggle() {
        super(R.string.settings_notification_toggle_title);
    }

    @Override
    final boolean isOn(Context context) {
        return AutoBoosterUtils.isNotificationToggleOpened(context);
    }

    @Override
    final void setOn(Context context, boolean on) {
        AutoBoosterUtils.setNotificationToggle(context, on);
    }
}
