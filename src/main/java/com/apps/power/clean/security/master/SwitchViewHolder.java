package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of a settings row with a title and a switch; the whole container takes the tap. The
 * layout id is the row's view type. Callers know the views under several names; each pair of
 * names holds the same view.
 */
public final class SwitchViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final SwitchCompat toggle;
    public final View container;
    public final SwitchCompat switchView;
    public final View rowView;

    public SwitchViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        toggle = (SwitchCompat) view.findViewById(R.id.action_toggle);
        container = view.findViewById(R.id.container);
        switchView = toggle;
        rowView = container;
    }

    public static View createView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    public static int getLayoutId() {
        return R.layout.settings_item_switch;
    }

}
