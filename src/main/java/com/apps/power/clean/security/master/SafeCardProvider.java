/*
 * Safe-state card for the charging report. It inflates card_layout_3 into a SafeCardHolder and
 * fills the icon, action icon, title and summary. A click on the whole item only logs an analytics
 * event and changes no setting.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class SafeCardProvider implements SafeCard {
    public SafeCardProvider() {
    }

    @Override
    public String getName() {
        return "ChargingReport";
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        return new SafeCardHolder(LayoutInflater
                .from(activity).inflate(R.layout.card_layout_3, null));
    }

    @Override
    public void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder viewHolder) {

        // Unlike the danger card's binding, this cast is unchecked. The holder must come from
        // createViewHolder here, or a ClassCastException is thrown.
        SafeCardHolder holder = (SafeCardHolder) viewHolder;

        holder.iconView.setImageResource(R.drawable.ic_issue_charging_report_16dp);
        holder.actionIcon.setVisibility(View.VISIBLE);
        holder.titleText.setText(R.string.battery_monitor_card_layout_1_title);
        holder.subtitleText.setText(R.string.battery_monitor_card_layout_1_summary);

        // Logged with the same Content value as the danger card, so the two card types are told
        // apart by their event names.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("Security_PageIssuesDetail_SafeCards_Clicked",
                        new String[]{"Content", "Charging protection"}
                );
            }
        });
    }
}
