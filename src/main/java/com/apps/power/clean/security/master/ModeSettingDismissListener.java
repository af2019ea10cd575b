/*
 * Runs whenever the mode setting dialog closes and refreshes the whole adapter, so the row
 * subtitle is rebound from a setting that Save may just have changed.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;

final class ModeSettingDismissListener implements DialogInterface.OnDismissListener {
    final SettingsSectionsManager.ModeSettingItem item;
    final SectionedAdapter adapter;

    ModeSettingDismissListener(SettingsSectionsManager.ModeSettingItem modeSettingItem, SectionedAdapter sectionedAdapter) {
        this.item = modeSettingItem;
        this.adapter = sectionedAdapter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        adapter.notifyDataSetChanged();
    }
}
