/*
 * Builds the browsing-history safe card. It inflates the shared safe-card layout into a
 * SafeCardHolder, fills the icon, title and subtitle from resources and shows the action icon. A
 * tap only logs an analytics event and changes no state.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class BrowsingHistorySafeCard implements SafeCard {
	@Override
	public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
		View view = LayoutInflater.from(activity).inflate(2131493355, null);
		return new SafeCardHolder(view);
	}

	@Override
	public final String getName() {
		return "BrowsingHistory";
	}

	@Override
	public final void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder vh) {
		// Unchecked cast: unlike the issue cards' instanceof guard, a holder of any other type
		// throws ClassCastException here.
		SafeCardHolder holder = (SafeCardHolder) vh;

		holder.iconView.setImageResource(2131231814);
		holder.actionIcon.setVisibility(View.VISIBLE);
		holder.titleText.setText(2131821669);
		holder.subtitleText.setText(2131821668);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				EventTracker.logEvent("Security_PageIssuesDetail_SafeCards_Clicked", new String[]{"Content", "Browsing history"});
			}
		});
	}
}
