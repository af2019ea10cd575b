package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Switch of the residual junk scan after an app is uninstalled.
 */
public final class ScanSettingsItem extends SettingsSwitchItem {
    public ScanSettingsItem() {
        super(R.string.settings_residual_junk_title);
    }

    @Override
    final boolean isOn(Context context) {
        return AutoBoosterUtils.isResidualJunkOpen(context);
    }

    @Override
    final void setOn(Context context, boolean on) {
        AutoBoosterUtils.setResidualJunk(context, on);
    }
}
