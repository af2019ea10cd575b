package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Switch of the auto booster.
 */
public final class MemoryBoostSwitch extends SettingsSwitchItem {
    public MemoryBoostSwitch() {
        super(R.string.settings_auto_booster_title);
    }

    @Override
    final boolean isOn(Context context) {
        return AutoBoosterUtils.isAutoBoosterOpened(context);
    }

    @Override
    final void setOn(Context context, boolean on) {
        AutoBoosterUtils.setAutoBooster(context, on);
    }
}
