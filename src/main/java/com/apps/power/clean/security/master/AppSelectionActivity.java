/*
 * Shows installed apps that the user may add to the ignore list. It loads the installed apps,
 * drops null entries, unlabeled ones and those the filter rule reports as cleanable, then sorts
 * them by label. It skips packages already ignored and this app itself, and lists the rest with
 * checkboxes. The confirm button writes the checked packages to IgnoreListStore and closes the
 * screen.
 */
package com.apps.power.clean.security.master;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppSelectionActivity extends ToolbarActivity
{
	private IgnoreAppAdapter adapter;
	private ListView listView;

	@Override
	public final int getThemeResId() {
		ColorHelper.getInstance();
		return 2131886104;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492944);
		Toolbar toolbar = (Toolbar) findViewById(2131363824);
		toolbar.setTitle(getString(2131820587));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		listView = (ListView) findViewById(2131361896);
		ArrayList<String> ignoreApps = IgnoreListStore.getIgnoredPackages();
		List<IgnoreAppAdapter.AppItem> appList = new ArrayList<IgnoreAppAdapter.AppItem>();
		List<ApplicationInfo> applicationInfoList = ((AppInfoLookup.AppInfoSource) null).getInstance().getInstalledApps();
		Iterator<ApplicationInfo> iterator = applicationInfoList.iterator();
		// createRule is called before the loop that queries AppFilterConfig.protectedPackages for
		// each entry.
		AppFilterConfig.createRule();
		// Entries are dropped through Iterator.remove so the list can shrink while it is walked.
		// Removing inside a for-each loop over a standard list would throw
		// ConcurrentModificationException.
		while (iterator.hasNext()) {
			ApplicationInfo applicationInfo = iterator.next();
			if (applicationInfo == null) {
				iterator.remove();
				continue;
			}
			final String name1 = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppLabel(applicationInfo);
			if (name1 == null) {
				iterator.remove();
				continue;
			}
			if (AppFilterConfig.protectedPackages.isCleanable(applicationInfo.packageName)) {
				iterator.remove();
			}
		}
		// A list with fewer than two entries is already in order, so the sort is skipped.
		if (applicationInfoList.size() >= 2) {
			Collections.sort(applicationInfoList, new AppNameComparator(this));
		}
		// Example: if apps a, b and c remain, b is already ignored and c is this app, then only a
		// gets a row.
		for (ApplicationInfo applicationInfo : applicationInfoList) {
			if (!ignoreApps.contains(applicationInfo.packageName) && !getPackageName()
					.equalsIgnoreCase(applicationInfo.packageName)) {
				String title = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppLabel(applicationInfo);
				appList.add(new IgnoreAppAdapter.AppItem(title, applicationInfo.packageName));
			}
		}
		adapter = new IgnoreAppAdapter(this, appList);
		listView.setAdapter(adapter);
		((Button) findViewById(2131362238)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Nothing is written when no box is checked; the screen closes either way.
				if (!adapter.selectedPackages.isEmpty()) {
					IgnoreListStore.addIgnoredPackages(adapter.selectedPackages);
				}
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled;
		// The toolbar's up arrow closes this screen; any other item goes to the superclass.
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
}
