/*
 * Screen that lists the trusted package names read from `TrustedAppsStore`, with an empty view
 * shown instead of the list when there are none. The adapter calls back after each removal, and
 * the callback refreshes the list and swaps visibility between the list and the empty view. The
 * same visibility rule is applied once at creation. Up navigation and the home item close the
 * screen.
 */
package com.apps.power.clean.security.master;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

public class TrustedAppsActivity extends BaseActivity2 {
    private TrustedAppsAdapter adapter;
    private ListView listView;
    private RelativeLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493003);
        // Clears the window's background drawable, so only the inflated layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        Toolbar toolbar = (Toolbar) findViewById(2131363824);
        toolbar.setTitle(2131822005);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(2131363859);
        emptyView = (RelativeLayout) findViewById(2131363858);
        List<String> trustedApps = TrustedAppsStore.getTrustedApps();
        // The callback reads the `adapter` field. That field is assigned by this same statement,
        // before any remove click can fire.
        adapter = new TrustedAppsAdapter(this, trustedApps, new TrustedAppsAdapter.DataChangeListener() {
            @Override
            public void onItemsChanged() {
                // `notifyDataSetChanged` runs before the emptiness check. Removing the last
                // package therefore leaves `isEmpty()` true and shows the empty view.
                adapter.notifyDataSetChanged();
                if (adapter.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        // The adapter is built from the stored list as-is; packages without an app name are only
        // filtered out after the first removal.
        listView.setAdapter(adapter);
        if (adapter.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getThemeResId() {
        return 2131886300;
    }

    @Override
    protected final void applyToolbarColor() {
        // On KitKat and newer the status bar is made transparent. The toolbar container is then
        // padded down by the status bar height so its content does not sit beneath the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            View toolbarLayout = this.findViewById(2131363861);
            toolbarLayout.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Home/up is handled here by finishing the activity and reporting it consumed. Other
            // items go to the superclass.
            case android.R.id.home:
                result = true;
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
