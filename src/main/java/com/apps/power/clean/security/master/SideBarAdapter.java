package com.apps.power.clean.security.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the side drawer: icon, title, and a "new" badge or a dot while the item is unvisited.
 */
public final class SideBarAdapter extends BaseAdapter {
    private final Context context;
    private final List<ListItem> items = new ArrayList<>();

    public SideBarAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.items.addAll(items);
    }

    public final void setItems(List<ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return this.items.get(position).type;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.side_bar_item, parent, false);
        }
        ListItem item = this.items.get(position);
        ((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(item.iconRes);
        ((TextView) convertView.findViewById(R.id.item_title)).setText(item.title);
        convertView.findViewById(R.id.item_new).setVisibility(item.isNew ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.item_dot).setVisibility(item.showDot ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static final class ListItem {
        /** The feature the item opens. */
        public int type;
        public int iconRes;
        public String title;
        public boolean isNew;
        public boolean showDot;

        public ListItem(int type, int iconRes, String title) {
            this.type = type;
            this.iconRes = iconRes;
            this.title = title;
        }
    }
}
