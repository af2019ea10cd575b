/*
 * Positive-button handler for the mode setting dialog that saves the auto booster setting from one
 * radio button's checked state.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.RadioButton;

final class ModeSettingSaveListener implements DialogInterface.OnClickListener {
    final RadioButton radio;
    final SettingsSectionsManager.ModeSettingItem item;
    final Context context;

    ModeSettingSaveListener(SettingsSectionsManager.ModeSettingItem modeSettingItem, RadioButton radioButton, Context context) {
        this.item = modeSettingItem;
        this.radio = radioButton;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The item passes the radio it checks when auto booster is on, so checked saves on and
        // unchecked saves off; with no radio, nothing is saved.
        if (this.radio != null) {
            AutoBoosterUtils.setAutoBooster(this.context, this.radio.isChecked());
        }
    }
}
