package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * One row of FlexibleAdapter. The layout resource doubles as the view type, so every row that
 * shares a layout must create the same kind of holder.
 */
public abstract class AbstractListItem {
    private boolean enabled = true;
    private boolean hidden;
    private boolean selectable = true;
    private boolean draggable;
    private boolean swipeable;

    public abstract int getLayoutRes();

    public abstract RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder);

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void enable() {
        setEnabled(true);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isSwipeable() {
        return swipeable;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    public void enableSwipe() {
        setSwipeable(true);
    }
}
