/*
 * Screen that lists the ignored apps and lets the user remove them. onCreate sets up the toolbar
 * and an empty list bound to ignoreItems. onResume fills that list from the stored ignore list,
 * dropping packages with no application info. onItemRemoved, the adapter's removal callback,
 * removes the row and shows the empty view once nothing is left.
 */
package com.apps.power.clean.security.master;

import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class IssueSettingsActivity extends BaseActivity2 implements FlexibleAdapter.OnItemRemoveListener {

    @Override
    public final void onItemRemoved(int position) {
        // IssueIgnoreListAdapter.removeItem also updates the stored ignore list.
        ignoreAdapter.removeItem(position);
        // The empty view is only shown here, never hidden; onResume hides it when rows exist
        // again.
        if (ignoreAdapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private IssueIgnoreListAdapter ignoreAdapter;
    /**
     * IssueIgnoreListAdapter keeps this same list object and reads it on removal, so it is changed
     * in place and never replaced.
     */
    private List<AbstractListItem> ignoreItems = new ArrayList<>();
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.quantum_white_100));
        toolbar.setTitle(R.string.text_securityactivity_processlistcard_title);
        // The vector back icon is tinted with SRC_ATOP in the same colour as the title.
        Drawable backDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_ab_back, null);
        backDrawable.setColorFilter(getResources().getColor(R.color.quantum_white_100), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backDrawable);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.emptyView = (TextView) findViewById(R.id.list_empty_view);
        ArrayList<String> ignoreAppList = AppFilterFactory.getIgnoreList(this);
        (new StringBuilder("ignoreAppList=")).append(ignoreAppList);
        RecyclerView ignoreListView = (RecyclerView) findViewById(R.id.ignored_list_view);
        // The activity is both the removal listener and the context used for stored-list updates.
        this.ignoreAdapter = new IssueIgnoreListAdapter(this.ignoreItems, this, this);
        ignoreListView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        ignoreListView.setAdapter(ignoreAdapter);
        ignoreListView.setItemAnimator(new ListItemAnimator());

        // The list is still empty at this point; rows are added in onResume.
        ignoreAdapter.initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only this item id finishes the activity; every other item goes to the superclass.
        if (item.getItemId() == 16908332) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> ignoreList = AppFilterFactory.getIgnoreList(this);

        // Rebuilds only when the stored count differs from the shown count, so the first resume
        // after onCreate fills the list whenever anything is stored.
        if (ignoreList.size() != ignoreItems.size()) {
            ignoreItems.clear();

            for (String ignore : ignoreList) {
                AppInfoLookup.AppInfoSource appDataSourcerFactory = null;

                ApplicationInfo appInfo = appDataSourcerFactory.getInstance().getApplicationInfo(ignore);

                if (appInfo == null) {
                    // A package with no application info is removed from the stored list instead
                    // of shown, so the next resume finds a shorter stored list.
                    AppFilterFactory.removeIgnoredApp(this, ignore);
                } else {
                    String appLabel = appDataSourcerFactory.getInstance().getAppLabel(appInfo);
                    ignoreItems.add(new IssueIgnoreListAdapter.IgnoreAppItem(appLabel, ignore));
                }
            }

            ignoreAdapter.notifyDataSetChanged();
        }

        // The empty view is shown when the list is empty and hidden otherwise.
        emptyView.setVisibility(ignoreItems.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
