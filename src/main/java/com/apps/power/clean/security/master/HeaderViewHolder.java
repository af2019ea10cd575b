package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of a section header of the issue list: a divider above, an icon and a title.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public View dividerView;
    public ImageView iconView;
    public TextView titleView;

    public HeaderViewHolder(View view) {
        super(view);
        dividerView = view.findViewById(R.id.divider);
        iconView = (ImageView) view.findViewById(R.id.section_icon);
        titleView = (TextView) view.findViewById(R.id.section_title);
    }
}
