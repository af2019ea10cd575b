/*
 * Shows the packages stored in IgnoreListStore as a swipeable list, rebuilt in onResume so changes
 * made in AppSelectionActivity appear on return. The add button opens AppSelectionActivity and
 * forwards EXTRA_WHICH_IGNORE_LIST. A swipe deletes the package from both the store and the
 * adapter. Stored packages with no ApplicationInfo or no label are skipped, and the rest are
 * sorted by label, ignoring case, before display.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IgnoreListActivity extends ToolbarActivity implements FlexibleAdapter.OnItemRemoveListener
{

	private FlexibleAdapter<IgnoreListItem> adapter;
	private RecyclerView appListView;
	private TextView emptyView;

	@Override
	public final int getThemeResId() {
		ColorHelper.getInstance();
		return 2131886104;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492943);
		Toolbar toolbar = (Toolbar) findViewById(2131363824);
		toolbar.setTitle(getResources().getString(2131821207));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		appListView = (RecyclerView) findViewById(2131362775);
		appListView.setHasFixedSize(true);
		emptyView = (TextView) findViewById(2131362770);
		((Button) findViewById(2131361874)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				Intent intent = new Intent(IgnoreListActivity.this, AppSelectionActivity.class);
				// A missing extra reads as 0 and is forwarded as 0, and 1 is forwarded as 1. Any
				// other value sends no extra.
				switch (getIntent().getIntExtra("EXTRA_WHICH_IGNORE_LIST", 0)) {
					case 0:
						intent.putExtra("EXTRA_WHICH_IGNORE_LIST", 0);
						break;
					case 1:
						intent.putExtra("EXTRA_WHICH_IGNORE_LIST", 1);
						break;
					default:
						break;

				}
				startActivity(intent);
			}
		});
		// The adapter starts with no data; onResume supplies the items.
		adapter = new FlexibleAdapter<>(null, this);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean isHandled;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				isHandled = true;
				break;
			default:
				isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list reflects the store as it is now.
		List<IgnoreListItem> appList = new ArrayList<>();
		ArrayList<String> list = IgnoreListStore.getIgnoredPackages();
		ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		// Packages with no ApplicationInfo or no label are left out of the view but are not
		// removed from the store.
		for (String aList : list) {
			ApplicationInfo app = ((AppInfoLookup.AppInfoSource) null).getInstance().getApplicationInfo(aList);
			if (app == null) {
				continue;
			}
			final String name = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppLabel(app);
			if (name == null) {
				continue;
			}
			apps.add(app);
		}

		// Fewer than two entries need no sort. Labels are fetched again on every comparison.
		if (apps.size() >= 2) {
			Collections.sort(apps, new Comparator()
			{
				@Override
				public int compare(Object o, Object o2) {
					ApplicationInfo first = (ApplicationInfo) o;
					ApplicationInfo second = (ApplicationInfo) o2;
					return ((AppInfoLookup.AppInfoSource) null).getInstance().getAppLabel(first).compareToIgnoreCase
							(((AppInfoLookup.AppInfoSource) null).getInstance().getAppLabel(second));
				}
			});
		}

		String name;

		for (ApplicationInfo app : apps) {
			if (app != null) {
				name = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppLabel(app);
				appList.add(new IgnoreListItem(name, app.packageName));
			}
		}

		// An empty result only swaps visibility. updateDataSet runs only when there are items.
		if (appList.isEmpty()) {
			appListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			adapter.updateDataSet(appList);
			appListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// The layout manager, adapter, animator and initialize call all run on every resume
			// with items, so each return rebinds the list from scratch.
			appListView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
			appListView.setAdapter(adapter);
			appListView.setItemAnimator(new ListItemAnimator());
			adapter.initialize();
		}
	}

	/**
	 * Called after a swipe. The package is removed from the store before the item is removed,
	 * because getItem(position) must still return it. When the last row goes, the placeholder is
	 * shown while the list view stays visible.
	 */
	@Override
	public final void onItemRemoved(int position) {
		IgnoreListStore.removeIgnoredPackage(adapter.getItem(position).packageName);
		adapter.removeItem(position);
		if (adapter.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	final class IgnoreListViewHolder extends FlexibleViewHolder
	{
		private ImageView iconView;
		private TextView titleView;

		IgnoreListViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter, true);
			iconView = (ImageView) view.findViewById(2131362771);
			titleView = (TextView) view.findViewById(2131362772);
		}
	}

	/**
	 * List entry for one ignored package. Selection is off and swipe is on, so swiping is the way
	 * to remove a row.
	 */
	final class IgnoreListItem extends AbstractListItem
	{

		private String appName;
		String packageName;


		IgnoreListItem(String appName, String packageName) {
			this.appName = appName;
			this.packageName = packageName;
			setSelectable(false);
			enableSwipe();
		}

		@Override
		public final int getLayoutRes() {
			return 2131493106;
		}

		@Override
		public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater
				inflater, ViewGroup parent) {
			return new IgnoreListViewHolder(inflater.inflate(2131493106, parent,
					false), adapter);
		}

		@Override
		public final void bindViewHolder(final FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder)
		{
			IgnoreListViewHolder holder = (IgnoreListViewHolder) viewHolder;
			holder.titleView.setText(appName);
			// The icon load is started with this activity as its context, so it is skipped once
			// the activity is finishing.
			if (!IgnoreListActivity.this.isFinishing()) {
				ImageLoader.with(IgnoreListActivity.this).load(packageName).into(holder.iconView);
			}
		}

		/**
		 * Items match by package name alone, so two entries for the same package compare equal.
		 */
		@Override
		public final boolean equals(Object o) {
			return this == o || o instanceof IgnoreListItem && ((IgnoreListItem) o).packageName
					.equals(packageName);
		}
	}
}
