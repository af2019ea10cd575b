/*
 * Shows a settings screen listing each installed app with a non-empty label, except this app
 * itself, where tapping a row toggles whether the organizer handles that app's notifications.
 * onCreate reads the disabled packages from OrganizerPrefs once. It builds an AppItem per app and
 * sorts disabled apps ahead of enabled ones, alphabetically within each group, then hands the list
 * to AppListAdapter, which puts one HeaderItem at position 0. Each row click flips its item's
 * enabled flag, refreshes the row and writes the change straight back to OrganizerPrefs. onResume
 * closes the screen and opens the guide whenever the notification listener or the organizer is
 * off.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotiOrganizerSettingActivity extends ToolbarActivity {
    @Override
    public final int getThemeResId() {
        return R.style.NotiOrganizerNoStatusTheme;
    }

    @Override
    protected final void applyToolbarColor() {
        // Only from KitKat on is the status bar made transparent, and the content layout then gets
        // extra top padding equal to the status bar height so its content starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
            LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
            // Left, right and bottom padding are kept as they are and only the top grows, e.g. a
            // top padding of 8 px with a 24 px status bar becomes 32 px.
            contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop() + statusBarHeight,
                    contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organizer_setting);

        Toolbar toolbar = findViewById(R.id.toolbar_setting);
        toolbar.setTitle(getString(R.string.notification_notification_settings_page_title));
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.default_text_color_white));
        // Set toolbar ic_back navigation button
        VectorDrawableCompat backNavIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_back, null);
        // VectorDrawableCompat.create returns null when the drawable cannot be inflated, and in
        // that case the toolbar keeps its default navigation icon.
        if (backNavIcon != null) {
            backNavIcon.setColorFilter(ColorCompat.getColor(this, R.color.default_text_color_white), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(backNavIcon);
        }
        setSupportActionBar(toolbar);
        // Enabling the up arrow is what makes android.R.id.home reach onOptionsItemSelected, where
        // it finishes the activity.
        ActionBar actionBarHelper = getDelegate().getSupportActionBar();
        if (actionBarHelper != null) {
            actionBarHelper.setDisplayHomeAsUpEnabled(true);
        }

        // The disabled set is read once into a local list, and every contains check below runs
        // against that one snapshot.
        List<String> disabledPackages = new ArrayList<>();
        disabledPackages.addAll(OrganizerPrefs.getDisabledPackages());

        List<ListItem> list = new ArrayList<>();
        List<ApplicationInfo> installedApps = AppInfoLookup.AppInfoSource.getInstance().getInstalledApps();
        for (ApplicationInfo app : installedApps) {
            if (!TextUtils.equals(app.packageName, getPackageName())) {  // ignore ourselves
                String label = AppInfoLookup.AppInfoSource.getInstance().getAppLabel(app);
                // Apps whose label is null or empty are left out entirely, so they cannot be
                // toggled from this screen.
                if (!TextUtils.isEmpty(label)) {
                    AppItem item = new AppItem();
                    item.label = label;
                    item.packageName = app.packageName;
                    // An app counts as enabled unless its package is in the disabled list, so an
                    // app that was never toggled starts enabled.
                    item.enabled = !disabledPackages.contains(app.packageName);
                    list.add(item);
                }
            }
        }

        // The casts to AppItem hold because the list holds only AppItems at this point; the header
        // is added later by the adapter. A disabled "zeta" sorts ahead of an enabled "Alpha", and
        // two apps in the same state compare by label ignoring case.
        Collections.sort(list, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem o1, ListItem o2) {
                if (!((AppItem) o1).enabled && ((AppItem) o2).enabled) {
                    return -1;
                } else if (((AppItem) o1).enabled && !((AppItem) o2).enabled) {
                    return 1;
                } else {
                    return ((AppItem) o1).label.compareToIgnoreCase(((AppItem) o2).label);
                }
            }
        });
        // The adapter prepends its header, so adapter position n shows list entry n - 1.
        AppListAdapter adapter = new AppListAdapter(list);

        RecyclerView listView = findViewById(R.id.list_apps);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from system settings with the listener turned off
        // closes this screen; the early return keeps the view event from being logged in that
        // case.
        if (!NotificationListenerUtils.isNotificationListenerEnabled(this)
                || !OrganizerPrefs.isEnabled()) {
            NotificationHelper.openGuide(this);
            finish();
            return;
        }

        EventTracker.logEvent("NotiOrganizer_Setting_Viewed");
    }

    /**
     * The values returned by getViewType, 0 for the header and 1 for an app, are the same cases
     * that onCreateViewHolder and onBindViewHolder switch on.
     */
    abstract class ListItem {
        public abstract int getViewType();
    }

    final class HeaderItem extends ListItem {
        @Override
        public int getViewType() {
            return 0;
        }
    }

    final class AppItem extends ListItem {
        @Override
        public int getViewType() {
            return 1;
        }

        public String label;
        public String packageName;
        /**
         * The model holds the toggle state, so a recycled row always shows the state of whichever
         * item it is bound to.
         */
        public boolean enabled;
    }

    final class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView labelView;
        public TextView badgeView;
        public CheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            labelView = itemView.findViewById(R.id.app_name);
            badgeView = itemView.findViewById(R.id.text_badge);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the header at index 0, followed by the sorted app items.
         */
        private List<ListItem> items = new ArrayList<>();

        public AppListAdapter(List<ListItem> list) {
            items.add(new HeaderItem());
            items.addAll(list);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    // RecyclerView.ViewHolder is abstract, so the header view is wrapped in an
                    // empty anonymous subclass.
                    holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_organizer_setting_header, parent, false)) {
                    };
                    break;
                case 1:
                    holder = new AppViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_organizer_setting_app, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                // The header has no data to bind.
                case 0:
                    break;
                case 1:
                    final AppViewHolder appHolder = (AppViewHolder) holder;
                    final AppItem item = (AppItem) items.get(position);

                    ImageLoader.with(NotiOrganizerSettingActivity.this).load(item.packageName).into(appHolder.icon);
                    appHolder.labelView.setText(item.label);
                    appHolder.badgeView.setVisibility(item.enabled ? View.VISIBLE : View.GONE);
                    appHolder.checkBox.setChecked(item.enabled);
                    // The listener is replaced on every bind and captures the item bound now, so a
                    // recycled row toggles the right app.
                    appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order is model, then views, then storage: an enabled app becomes
                            // disabled, its badge is hidden, its box is unchecked and
                            // disablePackage is called. The list is not re-sorted, so the row
                            // stays in place until the screen is reopened.
                            item.enabled = !item.enabled;
                            appHolder.badgeView.setVisibility(item.enabled ? View.VISIBLE : View.GONE);
                            appHolder.checkBox.setChecked(item.enabled);

                            if (item.enabled) {
                                OrganizerPrefs.enablePackage(item.packageName);
                            } else {
                                OrganizerPrefs.disablePackage(item.packageName);
                            }
                        }
                    });
                    break;
            }
        }
    }
}
