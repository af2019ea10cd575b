/*
 * Negative-button handler for the mode setting dialog; its click does nothing, so the saved auto
 * booster setting stays as it was.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;

final class ModeSettingCancelListener implements DialogInterface.OnClickListener {
    final SettingsSectionsManager.ModeSettingItem item;

    ModeSettingCancelListener(SettingsSectionsManager.ModeSettingItem modeSettingItem) {
        this.item = modeSettingItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
