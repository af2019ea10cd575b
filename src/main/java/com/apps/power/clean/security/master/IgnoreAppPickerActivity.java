/*
 * Lets the user pick installed apps to add to the ignore list. onCreate takes the installed apps
 * and drops null entries, unlabelled apps and those the filter rejects. It sorts the rest by label
 * ignoring case, skips packages already ignored and this app itself, and shows them through
 * AppPickerAdapter. The confirm button stores the ticked packages through IgnoreListStore and
 * closes the screen.
 */
package com.apps.power.clean.security.master;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class IgnoreAppPickerActivity extends ToolbarActivity {

    private ListView listView;
    private AppPickerAdapter adapter;

    @Override
    public final int getThemeResId() {
        ColorHelper.getInstance();
        return R.style.BackButtonTheme_RED;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_picker);
        Toolbar toolbar = findViewById(R.id.action_bar);
        toolbar.setTitle(getString(R.string.cpu_ignored_list));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.ignore_list_view);
        ArrayList<String> ignoredPackages = IgnoreListStore.getIgnoredPackages();
        List<AppPickerAdapter.AppEntry> entryList = new ArrayList<>();
        List<ApplicationInfo> appInfoList = AppInfoLookup.AppInfoSource.getInstance().getInstalledApps();
        // An explicit iterator lets entries be removed while walking the list without a
        // ConcurrentModificationException.
        Iterator<ApplicationInfo> iter = appInfoList.iterator();
        AppFilterConfig.createRule();
        // Drop entries without a label and packages excluded by the filter
        while (iter.hasNext()) {
            ApplicationInfo info = iter.next();
            if (info == null) {
                iter.remove();
            } else if (AppInfoLookup.AppInfoSource.getInstance().getAppLabel(info) == null) {
                iter.remove();
            } else if (AppFilterConfig.protectedPackages.isCleanable(info.packageName)) {
                iter.remove();
            }
        }
        // The comparator can call compareToIgnoreCase on labels directly because the loop above
        // removed every app whose label is null.
        if (appInfoList.size() > 1) Collections.sort(appInfoList, new Comparator() {
            public final int compare(Object lhsObj, Object rhsObj) {
                final ApplicationInfo lhs = (ApplicationInfo) lhsObj;
                final ApplicationInfo rhs = (ApplicationInfo) rhsObj;
                return AppInfoLookup.AppInfoSource.getInstance().getAppLabel(lhs).compareToIgnoreCase(AppInfoLookup.AppInfoSource.getInstance().getAppLabel(rhs));
            }
        });
        for (ApplicationInfo info : appInfoList) {
            // Already-ignored packages and this app's own package (compared ignoring case) get no
            // row, so the picker only offers new additions.
            if (ignoredPackages.contains(info.packageName) || getPackageName().equalsIgnoreCase(info.packageName)) {
                continue;
            }
            String label = AppInfoLookup.AppInfoSource.getInstance().getAppLabel(info);
            entryList.add(new AppPickerAdapter.AppEntry(label, info.packageName));
        }
        adapter = new AppPickerAdapter(this, entryList);
        listView.setAdapter(adapter);
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Only a non-empty selection is written; confirming with nothing ticked just
                // closes the screen.
                if (!adapter.selectedPackages.isEmpty()) IgnoreListStore.addIgnoredPackages(adapter.selectedPackages);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
