/*
 * Backs the app picker ListView. Each row shows an app icon, label and checkbox, and toggling a
 * box keeps the item's checked flag and selectedPackages in step. AppSelectionActivity reads
 * selectedPackages when the user confirms.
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

final class IgnoreAppAdapter extends BaseAdapter
{
	private Context context;
	private List<AppItem> items;

	/**
	 * Package names of checked rows, with no duplicates, in the order they were checked.
	 */
	ArrayList<String> selectedPackages;

	IgnoreAppAdapter(Context context, List<AppItem> items) {
		this.context = context;
		this.items = items;
		this.selectedPackages = new ArrayList<String>();
	}

	@Override
	public final int getCount() {
		// A null list shows as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final AppViewHolder holder;
		// Rows are recycled: a view is inflated and its children cached in a holder only when none
		// is supplied.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(2131493006, null);
			holder = new AppViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(2131361927);
			holder.titleView = (TextView) convertView.findViewById(2131361971);
			holder.checkBox = (CheckBox) convertView.findViewById(2131362846);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		final AppItem item = items.get(position);
		// The listener is replaced before setChecked runs below. Otherwise, restoring a recycled
		// row's state would fire the previous row's listener and change that item's selection.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.checked = isChecked;
				// Unchecking removes the package. Checking adds it only if absent, so repeated
				// callbacks during rebinding create no duplicates.
				if (!isChecked) {
					selectedPackages.remove(item.packageName);
				} else if (!selectedPackages.contains(item.packageName)) {
					selectedPackages.add(item.packageName);
				}
			}
		});
		ImageLoader.with(AppContext.getContext()).load(item.packageName).into(holder.iconView);
		holder.titleView.setText(item.name);
		holder.checkBox.setChecked(item.checked);
		return convertView;
	}

	final class AppViewHolder
	{
		ImageView iconView;
		TextView titleView;
		CheckBox checkBox;

		private AppViewHolder() {
		}
	}

	/**
	 * Row model. checked starts false and is kept here so it survives view recycling.
	 */
	final static class AppItem
	{
		boolean checked;
		String name;
		String packageName;

		AppItem(String name, String pkg) {
			this.name = name;
			this.packageName = pkg;
			this.checked = false;
		}
	}
}
