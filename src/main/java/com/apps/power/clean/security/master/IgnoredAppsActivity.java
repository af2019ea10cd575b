/*
 * Shows the apps on the ignore list and lets the user remove them or open IgnoreAppPickerActivity
 * to add more. onResume rebuilds the rows from IgnoreListStore each time the screen returns, so
 * additions made in the picker appear. Stored packages that no longer resolve to a labelled app
 * are not shown. Rows are IgnoredAppItem objects in a FlexibleAdapter, which reports removals back
 * through onItemRemoved; that method drops the package from the store and the row from the
 * adapter. An empty list shows the empty view instead of rows.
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
import android.widget.ImageView;
import android.widget.TextView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IgnoredAppsActivity extends ToolbarActivity implements FlexibleAdapter.OnItemRemoveListener {

    private RecyclerView recyclerView;
    private FlexibleAdapter<IgnoredAppItem> adapter;
    private TextView emptyView;

    // Removes the tapped app from the ignore list
    @Override
    public final void onItemRemoved(int position) {
        // The package name is read before removeItem, because afterwards the position no longer
        // refers to this item.
        IgnoreListStore.removeIgnoredPackage(this.adapter.getItem(position).packageName);
        this.adapter.removeItem(position);
        // When the last row goes, the empty view is made visible.
        if (this.adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getThemeResId() {
        ColorHelper.getInstance();
        return R.style.BackButtonTheme_RED;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ignored_apps);
        Toolbar toolbar = findViewById(R.id.action_bar);
        toolbar.setTitle(getResources().getString(R.string.ignored_applications));
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.ignored_list_view);
        recyclerView.setHasFixedSize(true);
        emptyView = findViewById(R.id.ignored_empty_view);
        findViewById(R.id.ignore_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(IgnoredAppsActivity.this, IgnoreAppPickerActivity.class);
                // Passes the list selector on to the picker only for the values 0 and 1; any other
                // value adds no extra.
                switch (IgnoredAppsActivity.this.getIntent().getIntExtra("EXTRA_WHICH_IGNORE_LIST", 0)) {
                    case 0:
                        intent.putExtra("EXTRA_WHICH_IGNORE_LIST", 0);
                        break;
                    case 1:
                        intent.putExtra("EXTRA_WHICH_IGNORE_LIST", 1);
                        break;
                }
                IgnoredAppsActivity.this.startActivity(intent);
            }
        });
        // Created with no data and with this activity as the removal listener; onResume supplies
        // the rows.
        adapter = new FlexibleAdapter<>(null, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<IgnoredAppItem> ignored_list = new ArrayList<IgnoredAppItem>();
        // Rebuilt on every resume so changes made in the picker show up on return.
        ArrayList<String> ignored_packages = IgnoreListStore.getIgnoredPackages();
        List<ApplicationInfo> appInfoList = new ArrayList<ApplicationInfo>();
        for (String packageName : ignored_packages) {
            ApplicationInfo applicationInfo = AppInfoLookup.AppInfoSource.getInstance().getApplicationInfo(packageName);
            // Packages that no longer resolve, or resolve without a label, are skipped for
            // display; this loop leaves their entries in the store.
            if (applicationInfo == null || AppInfoLookup.AppInfoSource.getInstance().getAppLabel(applicationInfo) == null) {
                continue;
            }
            appInfoList.add(applicationInfo);
        }
        // Labels cannot be null here, since the loop above skipped those apps; with fewer than two
        // items there is nothing to order.
        if (appInfoList.size() >= 2) Collections.sort(appInfoList, new Comparator() {
            public final int compare(Object lhsObj, Object rhsObj) {
                final ApplicationInfo lhs = (ApplicationInfo) lhsObj;
                final ApplicationInfo rhs = (ApplicationInfo) rhsObj;
                return AppInfoLookup.AppInfoSource.getInstance().getAppLabel(lhs).compareToIgnoreCase(AppInfoLookup.AppInfoSource.getInstance().getAppLabel(rhs));
            }
        });
        for (ApplicationInfo info : appInfoList) {
            if (info != null) {
                String label = AppInfoLookup.AppInfoSource.getInstance().getAppLabel(info);
                ignored_list.add(new IgnoredAppItem(label, info.packageName));
            }
        }

        // With no rows the adapter is neither updated nor attached; the list is hidden and only
        // the empty view shows.
        if (ignored_list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // The data set is replaced first; the layout manager, adapter and item animator are
            // then attached again on each non-empty resume.
            adapter.updateDataSet(ignored_list);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(IgnoredAppsActivity.this));
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new ListItemAnimator());
            adapter.initialize();
        }
    }

    final class IgnoredAppItem extends AbstractListItem {

        private String label;
        String packageName;

        IgnoredAppItem(String label, String packageName) {
            this.label = label;
            this.packageName = packageName;
            // Rows cannot be selected but can be swiped.
            this.setSelectable(false);
            this.enableSwipe();
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.list_item_app_ignored;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return new IgnoredAppViewHolder(inflater.inflate(R.layout.list_item_app_ignored, parent, false), adapter);
        }

        @Override
        public final void bindViewHolder(final FlexibleAdapter adapter, final RecyclerView.ViewHolder viewHolder) {
            IgnoredAppViewHolder holder = (IgnoredAppViewHolder) viewHolder;
            holder.labelView.setText(label);
            // Icons are loaded by package name, the same way the picker rows load theirs.
            ImageLoader.with(IgnoredAppsActivity.this).load(packageName).into(holder.iconView);
        }

        @Override
        public final boolean equals(final Object o) {
            // Two items are equal when they hold the same package name, whatever their labels.
            return this == o || (o instanceof IgnoredAppItem && ((IgnoredAppItem) o).packageName.equals(this.packageName));
        }
    }

    final class IgnoredAppViewHolder extends FlexibleViewHolder {
        private ImageView iconView;
        private TextView labelView;

        IgnoredAppViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            this.iconView = view.findViewById(R.id.ignored_item_icon);
            this.labelView = view.findViewById(R.id.ignored_item_label);
        }
    }
}
