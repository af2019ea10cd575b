/*
 * Settings-list row for the charging screen locker switch, backed by
 * AutoBoosterUtils.isSmartChargingOpened and setSmartCharging. It binds through SwitchViewHolder
 * like the other switch rows, and is visible under the same four conditions as
 * ScreenLockToggleCard.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SmartLockToggleCard implements AdapterItem {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new SwitchViewHolder(SwitchViewHolder.createView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, final SectionedAdapter itemData,
                                     RecyclerView.ViewHolder holder) {
        if (holder instanceof SwitchViewHolder) {
            final SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
            switchHolder.titleView.setText(
                    context.getResources().getString(R.string.settings_charging_screen_locker_title));
            switchHolder.switchView.setChecked(AutoBoosterUtils.isSmartChargingOpened(context));
            switchHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Flipped first, so the value passed to setSmartCharging is the new state.
                    switchHolder.switchView.setChecked(
                            !switchHolder.switchView.isChecked());
                    AutoBoosterUtils.setSmartCharging(context, switchHolder.switchView.isChecked(), 3);
                    // Refreshes the whole adapter after the change, so every row is bound again
                    // rather than only this switch.
                    itemData.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public final boolean isVisible() {
        // Any one of the locker config flags, or a past opening of either feature, keeps the row
        // visible.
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
