/*
 * Groups adapter items under a title string resource in the order they are added; showTitle, true
 * unless stated, tells SectionedAdapter whether to add a title row.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class Section {
    List<AdapterItem<? extends RecyclerView.ViewHolder>> items;
    int titleResId;
    boolean showTitle;

    public Section(int titleResId) {
        this(titleResId, true);
    }

    public Section(int titleResId, boolean showTitle) {
        this.items = new ArrayList();
        this.titleResId = titleResId;
        this.showTitle = showTitle;
    }

    public final void addItem(AdapterItem adapterItem) {
        this.items.add(adapterItem);
    }
}
