/*
 * Describes a named safe card that creates its own holder and binds fixed resource content into
 * it.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;

public interface SafeCard<VH extends RecyclerView.ViewHolder> {
	String getName();

	VH createViewHolder(ToolbarActivity toolbarActivity);

	void bindViewHolder(ToolbarActivity toolbarActivity, RecyclerView.ViewHolder vh);
}
