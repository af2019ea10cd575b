package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of a settings row with a title, a subtitle and a switch; the whole container takes the
 * tap. The layout id is the row's view type.
 */
public final class ToggleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final SwitchCompat toggle;
    public final View container;

    public ToggleViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        toggle = (SwitchCompat) view.findViewById(R.id.action_toggle);
        container = view.findViewById(R.id.container);
    }

    public static View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    public static int getLayoutId() {
        return R.layout.settings_item_toggle;
    }
}
