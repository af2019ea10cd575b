/*
 * Lists the user-installed apps that have a launcher entry and lets the user tick or untick each
 * one, saving every change at once through GameBoostPrefs. onCreate reads the current selection
 * from a prefs map, builds one AppItem per qualifying app, sorts the items and hands them to a
 * FlexibleAdapter. Each AppItem binds its own row and flips its own selected flag when the row is
 * tapped. The activity result is set to OK with an empty Intent, because the choices are already
 * persisted and nothing is passed back.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AppSelectActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_select);

		// Clears the window background drawable, so only the layout's own views are drawn behind
		// the list.
		getWindow().setBackgroundDrawable(null);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.action_settings_stopApp));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.info_recyclerview);
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(AppSelectActivity.this));
        recyclerView.setHasFixedSize(true);
		 // The second map returned by GameBoostPrefs; only its keys are read, as the package names
		 // that start out selected.
		 Map map = GameBoostPrefs.getMaps()[1];

		final AppInfoLookup.AppInfoSource appInfoSource = null;
		List<ApplicationInfo> applicationInfos = appInfoSource.getInstance().getInstalledApps();
		List<AppItem> appItems = new ArrayList<>();
		for (ApplicationInfo applicationInfo : applicationInfos) {
			// Keeps an app only if it has a launch intent, is not this app, and does not have
			// FLAG_SYSTEM set. FLAG_SYSTEM is a single bit, so the masked value is either 0 (kept)
			// or that bit (dropped).
			if (getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName) != null &&
			!TextUtils.equals(getPackageName(), applicationInfo.packageName) && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					boolean selected = map.keySet().contains(applicationInfo.packageName);
					appItems.add(new AppItem(appInfoSource.getInstance().getAppLabel(applicationInfo), applicationInfo.packageName, selected));
				}
			}

		// Unselected apps sort ahead of selected ones, and ties are broken by label with
		// case-sensitive String.compareTo. For example, unselected "Zoo" comes before selected
		// "Abc", and "Zoo" comes before "abc" because uppercase letters have lower code points.
		Collections.sort(appItems, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				AppItem item1 = (AppItem) o1;
				AppItem item2 = (AppItem) o2;
				if (!item1.selected && item2.selected) {
					return -1;
				}
				if (item1.selected && !item2.selected) {
					return 1;
				}
				return item1.appName.compareTo(item2.appName);
			}
		});
		FlexibleAdapter mAdapter = new FlexibleAdapter(appItems);
		recyclerView.setAdapter(mAdapter);

		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			private Rect offsets = new Rect(0, 0, 0, 0);

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// The Rect is reset to zero on every call because RecyclerView reuses it. Only
				// adapter position 0 gets the extra top gap.
				outRect.set(offsets);
				int position = parent.getChildAdapterPosition(view);
				if (position == 0) {
					outRect.top = getResources().getDimensionPixelOffset(R.dimen.list_title_top);
				}
			}
		});

		// The result is OK on every path, since selection changes are written straight to
		// GameBoostPrefs in the click handler.
		Intent data = new Intent();
		setResult(RESULT_OK, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, but the event is still passed to super, and super's return
		// value is what gets reported.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	final class AppViewHolder extends FlexibleViewHolder {
		ImageView iconView;
		TextView nameView;
		AppCompatCheckBox checkBox;
		TextView badgeView;

		AppViewHolder(View itemView, FlexibleAdapter adapter) {
			super(itemView, adapter);
			iconView = (ImageView) itemView.findViewById(R.id.app_icon);
			nameView = (TextView) itemView.findViewById(R.id.app_name);
			checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.check_box_button);
			badgeView = (TextView) itemView.findViewById(R.id.badge_text_view);
		}
	}

	/**
	 * One row per app; the selected flag lives in the item rather than the view holder, so it
	 * survives when views are recycled.
	 */
	final class AppItem extends AbstractListItem {
		String appName;
		String packageName;
		boolean selected;

		AppItem(String appName, String packageName, boolean selected) {
			this.appName = appName;
			this.packageName = packageName;
			this.selected = selected;
		}


		@Override
		public int getLayoutRes() {
			return R.layout.item_app_select;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
			AppViewHolder holder = new AppViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
			return holder;
		}

		@Override
		public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder) {
			final AppViewHolder viewHolder = (AppViewHolder) holder;
			ImageLoader.with(AppSelectActivity.this).load(packageName).into(viewHolder.iconView);
			viewHolder.nameView.setText(appName);

			// Both the checkbox and the badge are set on every bind, because a recycled holder may
			// still show another item's state.
			if (selected) {
				viewHolder.checkBox.setChecked(true);
				viewHolder.badgeView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkBox.setChecked(false);
				viewHolder.badgeView.setVisibility(View.GONE);
			}

			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the item's own flag and persists it; the list is not re-sorted, so
					// the row stays where it is until the screen is rebuilt.
					selected = !selected;
					if (selected) {
						viewHolder.checkBox.setChecked(true);
						viewHolder.badgeView.setVisibility(View.VISIBLE);
						GameBoostPrefs.add(packageName);

					} else {
						viewHolder.checkBox.setChecked(false);
						viewHolder.badgeView.setVisibility(View.GONE);
						GameBoostPrefs.remove(packageName);
					}
				}
			});
		}

		@Override
		public boolean equals(Object o) {
			// Two items are equal when their package names match; labels and selection state are
			// ignored.
			return (o instanceof AppItem) && (((AppItem) o).packageName.equals(packageName));
		}
	}

}
