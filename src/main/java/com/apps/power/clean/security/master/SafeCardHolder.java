/*
 * Caches four child views of a safe-card row, two images and two text views, in public fields when
 * the holder is created, so binding a row needs no further lookups.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SafeCardHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public ImageView actionIcon;
    public TextView titleText;
    public TextView subtitleText;

    public SafeCardHolder(View view) {
        super(view);
        this.iconView = (ImageView) view.findViewById(2131363401);
        this.actionIcon = (ImageView) view.findViewById(2131363403);
        this.titleText = (TextView) view.findViewById(2131363404);
        this.subtitleText = (TextView) view.findViewById(2131363402);
    }
}
