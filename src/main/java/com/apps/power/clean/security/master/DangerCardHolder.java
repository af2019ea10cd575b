/*
 * Caches seven child views of a list row in public fields when the holder is built: two images,
 * four text views and a divider. The ids are the same ones ClipboardCardHolder uses for these
 * seven fields, so either holder can bind a row whose layout carries them.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class DangerCardHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public ImageView iconBadge;
    public TextView titleView;
    public TextView summaryView;
    public TextView detailView;
    public TextView timeView;
    public View dividerView;

    public DangerCardHolder(View view) {
        super(view);
        this.iconView = (ImageView) view.findViewById(2131362838);
        this.iconBadge = (ImageView) view.findViewById(2131362294);
        this.titleView = (TextView) view.findViewById(2131362840);
        this.summaryView = (TextView) view.findViewById(2131362839);
        this.detailView = (TextView) view.findViewById(2131362837);
        this.timeView = (TextView) view.findViewById(2131363377);
        this.dividerView = view.findViewById(2131363551);
    }
}
