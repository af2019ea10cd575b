/*
 * Contract for one row of a sectioned RecyclerView list: each item creates its own view holder,
 * binds it, says whether it is visible, gives its view type and frees its resources.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public interface AdapterItem<VH extends RecyclerView.ViewHolder> {
    public VH createViewHolder(Context context);

    public void bindViewHolder(Context context, SectionedAdapter adapter, RecyclerView.ViewHolder holder);

    public boolean isVisible();

    public int getViewType();

    public void release();
}
