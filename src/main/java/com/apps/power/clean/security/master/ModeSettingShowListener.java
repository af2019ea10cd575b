/*
 * Show listener for the mode setting dialog that makes its two option rows behave as one radio
 * group and colours the dialog's buttons. Clicking a row checks that row's radio and unchecks the
 * other, so after any row click exactly one radio is checked.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;

final class ModeSettingShowListener implements DialogInterface.OnShowListener {
    final RadioButton firstRadio;
    final RadioButton secondRadio;
    final View firstOption;
    final View secondOption;
    final Context context;
    final SettingsSectionsManager.ModeSettingItem item;

    /**
     * The item passes its radios in swapped layout order, so firstRadio is toggled by a click on
     * view and secondRadio by a click on view2.
     */
    ModeSettingShowListener(SettingsSectionsManager.ModeSettingItem modeSettingItem, RadioButton radioButton, RadioButton radioButton2, View view, View view2, Context context) {
        this.item = modeSettingItem;
        this.firstRadio = radioButton;
        this.secondRadio = radioButton2;
        this.firstOption = view;
        this.secondOption = view2;
        this.context = context;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Row handlers are attached only when all four views were found; the button colours below
        // are applied either way.
        if (!(this.firstRadio == null || this.secondRadio == null || this.firstOption == null || this.secondOption == null)) {
            this.firstOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ModeSettingShowListener.this.firstRadio.setChecked(true);
                    ModeSettingShowListener.this.secondRadio.setChecked(false);
                }
            });
            this.secondOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ModeSettingShowListener.this.secondRadio.setChecked(true);
                    ModeSettingShowListener.this.firstRadio.setChecked(false);
                }
            });
        }
        ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ColorHelper.getPrimaryColor());
        ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorCompat.getColor(this.context, 2131100163));
    }
}
