/*
 * Backs a checkbox list of apps: each row shows an entry's icon, label and check state. Ticking or
 * unticking a row updates both that entry's selected flag and the adapter's selectedPackages list,
 * which the hosting screen reads later. Rows are recycled through a view holder kept in the view
 * tag, so check state is stored in the entries rather than in the views.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class AppPickerAdapter extends BaseAdapter {

    /**
     * Package names of ticked rows, in the order they were first ticked; the check listener keeps
     * it free of duplicates.
     */
    ArrayList<String> selectedPackages;
    private Context context;
    private List<AppEntry> items;

    static final class AppEntry {

        String label;
        String packageName;
        /**
         * Starts false and is the source of truth for the checkbox, so a recycled row shows the
         * right state for the entry it now displays.
         */
        boolean selected;

        AppEntry(String label, String pkg) {
            this.label = label;
            this.packageName = pkg;
            this.selected = false;
        }
    }

    final class AppPickerViewHolder {
        ImageView iconView;
        TextView labelView;
        CheckBox checkBox;
    }

    AppPickerAdapter(Context context, List<AppEntry> list) {
        this.context = context;
        this.items = list;
        this.selectedPackages = new ArrayList<>();
    }

    public final int getCount() {
        // A null list counts as zero rows.
        return this.items == null ? 0 : this.items.size();
    }

    public final Object getItem(final int position) {
        return this.items.get(position);
    }

    public final long getItemId(final int position) {
        return 0;
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        AppPickerViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ignored_app, null);
            viewHolder = new AppPickerViewHolder();
            viewHolder.iconView = convertView.findViewById(R.id.app_icon);
            viewHolder.labelView = convertView.findViewById(R.id.app_label);
            viewHolder.checkBox = convertView.findViewById(R.id.app_selector);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppPickerViewHolder) convertView.getTag();
        }
        final AppEntry entry = this.items.get(position);
        // The listener is replaced before setChecked below, so when setChecked changes a recycled
        // checkbox the callback updates this row's entry; set afterwards, the previous row's
        // listener would fire and mark the wrong entry.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                entry.selected = isChecked;
                if (!isChecked) {
                    AppPickerAdapter.this.selectedPackages.remove(entry.packageName);
                } else if (!AppPickerAdapter.this.selectedPackages.contains(entry.packageName)) {
                    AppPickerAdapter.this.selectedPackages.add(entry.packageName);
                }
            }
        });
        ImageLoader.with(AppContext.getContext()).load(entry.packageName).into(viewHolder.iconView);
        viewHolder.labelView.setText(entry.label);
        // Restores the state from the entry; if it already matches the box, no callback fires.
        viewHolder.checkBox.setChecked(entry.selected);
        return convertView;
    }
}
