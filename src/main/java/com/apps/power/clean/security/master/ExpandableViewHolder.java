package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a row that expands or collapses its child rows when clicked.
 */
public class ExpandableViewHolder extends FlexibleViewHolder {

    public ExpandableViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
    }

    public ExpandableViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view, adapter, stickyHeader);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            if (adapter.isExpanded(position)) {
                adapter.collapse(position);
                onItemCollapsed(position);
            } else if (adapter.expand(position)) {
                onItemExpanded(position);
            }
        }
        super.onClick(view);
    }

    protected void onItemExpanded(int position) {
    }

    protected void onItemCollapsed(int position) {
    }
}
