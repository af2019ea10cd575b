/*
 * Settings-list row that shows and flips the screen-lock protection switch. Its state is read
 * through AutoBoosterUtils.isSmartLockerOpened and written through setSmartLocker. The adapter
 * first calls createViewHolder, then bindViewHolder, which fills in the title and current state
 * and installs the click handler. getViewType returns the switch layout id, so this row shares
 * holders with the other SwitchViewHolder rows.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ScreenLockToggleCard implements AdapterItem {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new SwitchViewHolder(SwitchViewHolder.createView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, final SectionedAdapter itemData,
                                     RecyclerView.ViewHolder holder) {
        // Holders of any other type are left untouched, so a mismatched view type binds nothing.
        if (holder instanceof SwitchViewHolder) {
            final SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
            switchHolder.titleView.setText(
                    context.getResources().getString(R.string.pref_screen_lock_protection_title));
            switchHolder.switchView.setChecked(AutoBoosterUtils.isSmartLockerOpened(context));
            switchHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The switch is flipped before it is read back, so both the close event and
                    // the stored value use the new state; only turning it off logs
                    // SmartLock_close.
                    switchHolder.switchView.setChecked(
                            !switchHolder.switchView.isChecked());
                    if (!switchHolder.switchView.isChecked()) {
                        EventTracker.logEvent("SmartLock_close", new String[]{"access", "settings"});
                    }
                    AutoBoosterUtils.setSmartLocker(context, switchHolder.switchView.isChecked());
                }
            });
        }
    }

    @Override
    public final boolean isVisible() {
        return LockerConfig.isLockerSettingEnabled() || LockerConfig.isLockerFeatureEnabled()
                || AutoBoosterUtils.wasSmartChargingOpened(AppContext.getContext())
                || AutoBoosterUtils.wasSmartLockerOpened(AppContext.getContext());
    }

    @Override
    public final int getViewType() {
        return SwitchViewHolder.getLayoutId();
    }

    @Override
    public final void release() {

    }
}
