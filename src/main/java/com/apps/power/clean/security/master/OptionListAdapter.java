/*
 * Adapts ListItem rows for a ListView with two view types. Option rows (type 0) show an icon, a
 * title, a divider and an optional value text; header rows (type 1) show a divider. The list is
 * copied on construction and replaced by setItems. getItemViewType returns each item's type, which
 * fits the count of 2 from getViewTypeCount, and only option rows are enabled for clicks. Option
 * rows keep a ViewHolder in the view tag so their child views are looked up once.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class OptionListAdapter extends BaseAdapter {
    private Context context;
    private List<OptionListAdapter.ListItem> items = new ArrayList();

    public OptionListAdapter(Context context, List<OptionListAdapter.ListItem> items) {
        this.context = context;
        this.items.addAll(items);
    }

    /**
     * Only swaps the backing list; no change notification is sent from here.
     */
    public final void setItems(List<OptionListAdapter.ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // Header rows made with the no-argument constructor report id 0.
        return this.items.get(position).id;
    }

    public final int getItemViewType(int position) {
        // The two ListItem constructors only produce 0 or 1, which stays inside the range
        // getViewTypeCount() allows.
        return this.items.get(position).type;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        OptionListAdapter.ListItem item = this.items.get(position);
        OptionListAdapter.ViewHolder holder;
        View header;
        switch(item.type) {
            case 0:
                // The ListView only recycles a view of the same type, so a non-null convertView
                // here is an option row that already carries a ViewHolder tag.
                if(convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_with_icon_divider, null);
                    holder = new OptionListAdapter.ViewHolder((byte)0);
                    holder.icon = (AppCompatImageView)convertView.findViewById(R.id.item_icon);
                    holder.title = (TextView)convertView.findViewById(R.id.item_title);
                    holder.valueText = (TextView)convertView.findViewById(R.id.value_text);
                    holder.divider = convertView.findViewById(R.id.item_divider);
                    convertView.setTag(holder);
                } else {
                    holder = (OptionListAdapter.ViewHolder)convertView.getTag();
                }

                holder.icon.setImageResource(item.iconRes);
                // Highlighted rows get the red #f44336 title, and other rows get black at DE
                // (222/255, about 87%) alpha.
                holder.title.setTextColor(item.highlighted ? Color.parseColor("#f44336") : Color.parseColor("#DE000000"));
                holder.title.setText(item.title);
                View divider = holder.divider;
                int visibility;
                if(item.hasDivider) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }

                divider.setVisibility(visibility);
                // Item 13 shows the current temperature in the user's unit
                if(item.id == 13) {
                    holder.valueText.setVisibility(0);
                    // The float reading is truncated to int before it is shown or converted, so
                    // 41.8 becomes 41 °C.
                    int temperature = (int) CpuTemperatureMonitor.getInstance().getTemperature();
                    if(AutoBoosterUtils.isTemperatureCelsiusUnit(this.context)) {
                        holder.valueText.setText(temperature + " \u2103");
                    } else {
                        holder.valueText.setText((int) CpuCoolerHelper.celsiusToFahrenheit(temperature) + " \u2109");
                    }
                } else {
                    // Hiding the value text matters here, because a recycled row may still show
                    // the temperature from item 13.
                    holder.valueText.setVisibility(8);
                }
                return convertView;
            case 1:
            header = convertView;
            if(convertView == null) {
                // The header at position 0 uses the no-margin divider layout, and later headers
                // use the regular one. A recycled header view is returned unchanged, so the layout
                // chosen for one position can appear at another.
                if(position == 0) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.navigation_drawer_divider_no_margin, null);
                } else {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.navigation_drawer_divider, null);
                }

                return convertView;
            }
            break;
            default:
                header = convertView;
                break;
        }

        return header;
    }

    public final int getViewTypeCount() {
        return 2;
    }

    public final boolean isEnabled(int position) {
        return this.items.get(position).type == 0;
    }

    public static final class ListItem {
        /**
         * Defaults to header; only the three-argument constructor switches a row to option type 0.
         */
        int type = 1;
        int iconRes;
        String title;
        public int id;
        public boolean hasDivider;
        public boolean highlighted;

        public ListItem() {
        }

        public ListItem(int iconRes, String title, int id) {
            this.iconRes = iconRes;
            this.title = title;
            this.id = id;
            this.type = 0;
            this.hasDivider = false;
            this.highlighted = false;
        }
    }

    /**
     * Caches a row's child views so findViewById runs only when the row view is first inflated.
     */
    final class ViewHolder {
        AppCompatImageView icon;
        TextView title;
        TextView valueText;
        View divider;

        private ViewHolder() {
        }

        ViewHolder(byte unused) {
            this();
        }
    }
}
