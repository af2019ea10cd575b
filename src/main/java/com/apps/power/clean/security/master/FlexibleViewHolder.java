package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Holder of a FlexibleAdapter row. The whole row is clickable; subclasses add to onClick and to
 * the selection hooks.
 */
public class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final FlexibleAdapter adapter;
    protected final boolean stickyHeader;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        this(view, adapter, false);
    }

    public FlexibleViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view);
        this.adapter = adapter;
        this.stickyHeader = stickyHeader;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Elevation the row takes while selected. 0 leaves the elevation alone.
     */
    public float getCardElevation() {
        return 0f;
    }

    /**
     * Extra animators played with the fade-in when the row scrolls into view.
     */
    public void addAnimators(List<Animator> animators) {
    }

    /**
     * The view that follows the finger when the row is swiped.
     */
    public View getContainer() {
        return itemView;
    }

    public View getFirstActionView() {
        return null;
    }

    public View getSecondActionView() {
        return null;
    }

    protected void onItemSelected(int position) {
        toggleActivation(true);
    }

    protected void onItemDeselected(int position) {
        toggleActivation(false);
    }

    void toggleActivation(boolean selected) {
        itemView.setActivated(selected);
        if (getCardElevation() > 0) {
            ViewCompat.setElevation(itemView, selected ? getCardElevation() : 0f);
        }
    }
}
