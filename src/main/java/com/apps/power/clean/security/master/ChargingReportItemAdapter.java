/*
 * A settings list row for the charging report. It is listed only while ChargingReportSwitch is
 * enabled, and tapping it opens ChargingReportSettingActivity. The view type is the layout id of
 * ActionViewHolder, which ties this row to that holder.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ChargingReportItemAdapter implements AdapterItem {

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ActionViewHolder(ActionViewHolder.createView(context));
    }

    @Override
    public void bindViewHolder(final Context context, SectionedAdapter itemData, RecyclerView.ViewHolder vh) {
        // Holders of any other type are left untouched.
        if (vh instanceof ActionViewHolder) {
            ActionViewHolder holder = (ActionViewHolder) vh;
            holder.titleView.setText(context.getResources().getString(R.string.common_charging_report));
            // The subtitle is cleared so a recycled holder does not keep an old subtitle.
            holder.subtitleView.setText(null);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, ChargingReportSettingActivity.class));
                }
            });
        }
    }

    @Override
    public boolean isVisible() {
        return ChargingReportSwitch.isEnabled();
    }

    @Override
    public void release() {
    }

    @Override
    public int getViewType() {
        return ActionViewHolder.getLayoutId();
    }
}
