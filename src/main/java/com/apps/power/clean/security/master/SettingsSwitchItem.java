package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A settings row with a title and a switch that shows and flips one stored setting.
 */
public abstract class SettingsSwitchItem implements AdapterItem {
    private final int titleRes;

    SettingsSwitchItem(int titleRes) {
        this.titleRes = titleRes;
    }

    abstract boolean isOn(Context context);

    abstract void setOn(Context context, boolean on);

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new SwitchViewHolder(SwitchViewHolder.createView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, SectionedAdapter adapter, RecyclerView.ViewHolder holder) {
        if (!(holder instanceof SwitchViewHolder)) {
            return;
        }
        final SwitchViewHolder viewHolder = (SwitchViewHolder) holder;
        viewHolder.titleView.setText(titleRes);
        // Re-read on every bind, so a recycled row shows the stored value.
        viewHolder.toggle.setChecked(isOn(context));
        viewHolder.container.setAlpha(1.0f);
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on = !viewHolder.toggle.isChecked();
                viewHolder.toggle.setChecked(on);
                setOn(context, on);
                EventTracker.logEvent("Settings_Switch_Clicked", "Item", getClass().getSimpleName(), "On", String.valueOf(on));
            }
        });
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public final int getViewType() {
        return SwitchViewHolder.getLayoutId();
    }

    @Override
    public final void release() {
    }
}
