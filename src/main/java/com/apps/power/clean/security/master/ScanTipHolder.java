/*
 * Keeps the row view, a label and a chevron image, each found once when the holder is created, for
 * an adapter to fill later.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ScanTipHolder extends RecyclerView.ViewHolder {
    public View rowView;
    public TextView labelText;
    public ImageView chevronView;

    public ScanTipHolder(View view) {
        super(view);
        this.rowView = view.findViewById(2131362503);
        this.labelText = (TextView) view.findViewById(2131362726);
        this.chevronView = (ImageView) view.findViewById(2131362725);
    }
}
