package com.apps.power.clean.security.master;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Item animator of the FlexibleAdapter lists. Rows rebound with a payload (expand, collapse,
 * selection) keep their holder, so they change without a cross-fade.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder, java.util.List<Object> payloads) {
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }
}
