package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of a settings row that opens something when tapped: a title and a subtitle in a
 * clickable container. The layout id is the row's view type.
 */
public final class ActionViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final View container;

    public ActionViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        container = view.findViewById(R.id.container);
    }

    public static View createView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    public static int getLayoutId() {
        return R.layout.settings_item_action;
    }
}
