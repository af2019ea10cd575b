/*
 * Shows a report listing the apps passed in the launching intent, each as an expandable group row
 * whose single child row summarises dangerous permissions and install size. onCreate may start a
 * native ad load for a SecurityReportView, builds the list, and then, in a task posted to the
 * list, attaches that view and shows either the ad or a fallback card. The ad callback and the
 * posted task can finish in either order. The view's loaded flag makes the ad show from whichever
 * of the two runs second. onDestroy marks the view destroyed, releases the ad and cancels the
 * loader.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 风险应用报告界面
 */

public class SecurityReportActivity extends BaseActivity {
    /**
     * These are the permissions counted as dangerous in each app's summary, matched by exact
     * string. The TreeSet is filled in the instance initializer of an anonymous subclass.
     */
    private static final Set<String> DANGEROUS_PERMISSIONS = new TreeSet<String>() {
        {
            add("android.permission.CAMERA");
            add("android.permission.READ_CONTACTS");
            add("android.permission.ACCESS_FINE_LOCATION");
            add("android.permission.RECORD_AUDIO");
            add("android.permission.READ_PHONE_STATE");
            add("android.permission.BODY_SENSORS");
            add("android.permission.READ_SMS");
            add("android.permission.READ_EXTERNAL_STORAGE");
        }
    };

    private FlexibleAdapter<AbstractListItem> adapter;
    private RecyclerView recyclerView;
    private ViewGroup container;
    private View bottomBar;
    private SecurityReportView reportView;

    /**
     * Turns the EXTRA_KEY_APP_LIST package names into one group per package, each holding a single
     * AppItem child, and only the first group starts expanded. For example, three packages give
     * three groups with the first one open. The returned list holds only groups, and each child is
     * linked through its group's children list.
     */
    private List<AbstractListItem> buildItems() {
        List<AbstractListItem> items = new ArrayList<>();
        ArrayList<String> appList = getIntent().getStringArrayListExtra("EXTRA_KEY_APP_LIST");
        for (int i = 0; i < appList.size(); i++) {
            AppGroupItem groupItem = new AppGroupItem(appList.get(i), i == 0);
            AppItem appItem = new AppItem(appList.get(i), groupItem);
            groupItem.children.add(appItem);
            items.add(groupItem);
        }
        return items;
    }

    @Override
    protected final int getActivityTheme() {
        return R.style.ActivityTheme_Optimizer_NoPadding_NoFadeAnim_MainDark;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimizer_activity_security_report2);
        container = (ViewGroup) findViewById(R.id.optimizer_report_card_container2);
        bottomBar = findViewById(R.id.optimizer_card_bottom_bar);
        reportView = new SecurityReportView(this);
        final SecurityReportView securityReportView = reportView;
        // The placement is activated before the check below, which records a chance and creates a
        // loader under the same placement name.
        AdManager.activatePlacement("SecurityReport");
        // A load starts only when the view wants an ad, has no loader yet, the app is not licensed
        // and external ads are not hidden for this placement. The break skips the trailing message
        // build once a load has started.
        checkToLoadAd:
        {
            if (securityReportView.shouldDisplay && securityReportView.adLoader == null) {
                LicenseChecker.init();
                if (!LicenseChecker.isLicensed() && !ExternalAdsUtils.shouldHideExternalAds("SecurityReport")) {
                    Analytics.logEvent("App_ManyInOne_PlacementViewed", new String[]{"Content", "SecurityReportPlace"});
                    AdManager.recordChance("SecurityReport");
                    securityReportView.adLoader = AdManager.createAd("SecurityReport");
                    securityReportView.adLoader.load(new AdLoader.AdLoadListener() {
                        @Override
                        public final void onError(AdError adError) {
                        }

                        @Override
                        public final void onLoaded(List<NativeAdWrapper> list) {
                            // A null or empty result leaves nativeAd unset, so the posted step's
                            // showAd call does nothing.
                            if (list == null || list.isEmpty()) {
                                String unused = SecurityReportView.TAG;
                                return;
                            }
                            Analytics.logEvent("App_ManyInOne_Status", new String[]{"Content", "SecurityReportPlace", "Action", "Load", "Result", "Success"});
                            securityReportView.nativeAd = list.get(0);
                            // If the posted step has already attached the view, the ad shows now.
                            // Otherwise the posted step shows it when it sets loaded.
                            if (securityReportView.loaded) {
                                securityReportView.showAd(securityReportView.nativeAd);
                            }
                        }
                    });
                    break checkToLoadAd;
                }
            }
            new StringBuilder("checkToLoadAd(), shouldDisplayAd:").append(securityReportView.shouldDisplay).append("  nativeAdLoader == null ? ").append(securityReportView.adLoader != null);
        }
        // Both titles use the group count, one group per package, as the plural quantity and the
        // argument. With two packages, both titles use the plural form with 2.
        List<AbstractListItem> items = buildItems();
        ((TextView) findViewById(R.id.optimizer_security_report_title)).setText(getResources().getQuantityString(R.plurals.optimizer_security_report_message, items.size(), new Object[]{Integer.valueOf(items.size())}));
        ((TextView) findViewById(R.id.optimizer_security_report_risky_title)).setText(getResources().getQuantityString(R.plurals.optimizer_security_report_risky_message, items.size(), new Object[]{Integer.valueOf(items.size())}));
        findViewById(R.id.optimizer_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
                Analytics.logEvent("SecurityReport_Clicked", new String[]{"Type", "Close_Click"});
            }
        });
        findViewById(R.id.ad_flag).setVisibility(8);
        adapter = new FlexibleAdapter<>(items);
        adapter.initialize();
        recyclerView = (RecyclerView) findViewById(R.id.report_card_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Posting defers this to a later turn of the UI thread, after onCreate returns, so the
        // list has had a chance to lay out before its height is read below.
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                if (reportView != null) {
                    // The report view's click callback closes the report with no transition,
                    // whatever type string it is given.
                    reportView.setCallBack(new CardListener() {
                        @Override
                        public final void onContentClicked(String type) {
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    });
                    bottomBar.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    // Removing all children first leaves the report view as the container's only
                    // child.
                    container.removeAllViews();
                    container.addView(reportView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    SecurityReportView attachedView = reportView;
                    // loaded is set here once. onLoaded reads it to decide whether an ad that
                    // arrives later should be shown at once.
                    if (!attachedView.loaded) {
                        attachedView.loaded = true;
                        // shouldDisplay was fixed when the view was built. When it is true, an ad
                        // that has already loaded is bound now, and otherwise onLoaded binds it
                        // later.
                        if (attachedView.shouldDisplay) {
                            attachedView.showAd(attachedView.nativeAd);
                        } else if (!attachedView.destroyed) {
                            // No ad for this placement: fall back to a card from the registry
                            CardItemProvider provider = CardRegistry.getInstance().cards.pickProvider((List) null);
                            // A null provider or a null card item leaves the view as it is. A card
                            // item whose view is null clears the children and adds nothing.
                            attachedView.cardItem = provider == null ? null : provider.getCardItem();
                            if (attachedView.cardItem != null) {
                                attachedView.removeAllViews();
                                View view = attachedView.cardItem.getView();
                                if (view != null) {
                                    attachedView.addView(view);
                                }
                            }
                        }
                    }
                    // Caps the list height at three times the dimension, or at its measured height
                    // if that is smaller. For example, a 900 px list with a 200 px dimension
                    // becomes 600 px.
                    recyclerView.getLayoutParams().height = Math.min(recyclerView.getHeight(), getResources().getDimensionPixelSize(R.dimen.boost_finish_xxxxl) * 3);
                    recyclerView.requestLayout();
                }
            }
        });
        Analytics.logEvent("SecurityReport_Viewed");
        // Opening the report sends the same action that the notification uses as its delete
        // intent.
        sendBroadcast(new Intent("ACTION_CANCEL_SECURITY_REPORT_NOTIFICATION"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting destroyed first makes later showAd calls and the fallback step do nothing. Any
        // loaded ad is then released, and any loader is cancelled and the cancel is logged.
        if (reportView != null) {
            SecurityReportView securityReportView = reportView;
            securityReportView.destroyed = true;
            if (securityReportView.nativeAd != null) {
                securityReportView.nativeAd.ad.release();
            }
            if (securityReportView.adLoader != null) {
                securityReportView.adLoader.cancel();
                Analytics.logEvent("App_ManyInOne_Status", new String[]{"Content", "SecurityReportPlace", "Action", "Load", "Result", "Cancel"});
            }
        }
    }

    /**
     * Group row for one package. It shows the icon, the app label and an arrow for the expanded
     * state, and it owns the list of AppItem children.
     */
    final class AppGroupItem extends AbstractListItem implements ExpandableItem, SectionItem {
        List<AppItem> children = new ArrayList<>();
        private boolean expanded;
        private String packageName;

        public AppGroupItem(String packageName, boolean expanded) {
            this.packageName = packageName;
            this.expanded = expanded;
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.item_report_card_item_layout;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return new GroupViewHolder(layoutInflater.inflate(R.layout.item_report_card_item_layout, viewGroup, false), flexibleAdapter);
        }

        @Override
        public final void bindViewHolder(FlexibleAdapter flexibleAdapter, RecyclerView.ViewHolder viewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
            // The divider depends on the expanded state and the caret points up while expanded, so
            // the row has to be rebound after every expand or collapse.
            groupViewHolder.dividerView.setVisibility(this.expanded ? 8 : 0);
            groupViewHolder.arrowView.setImageResource(this.expanded ? R.drawable.ic_caret_up : R.drawable.ic_caret_down);
            ImageLoader.with(SecurityReportActivity.this).load(this.packageName).into(groupViewHolder.iconView);
            groupViewHolder.titleView.setText(AppInfoLookup.AppInfoSource.getInstance().getAppLabel(this.packageName));
        }

        @Override
        public final void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        public final boolean isExpanded() {
            return this.expanded;
        }

        @Override
        public final List<AppItem> getItems() {
            return this.children;
        }

        /**
         * Identity equality keeps two groups for the same package as distinct items.
         */
        @Override
        public final boolean equals(Object obj) {
            return this == obj;
        }

        final class GroupViewHolder extends ExpandableViewHolder {
            private View dividerView;
            private ImageView arrowView;
            private ImageView iconView;
            private TextView titleView;

            public GroupViewHolder(View view, FlexibleAdapter flexibleAdapter) {
                super(view, flexibleAdapter);
                this.iconView = (ImageView) view.findViewById(R.id.card_item_icon);
                this.arrowView = (ImageView) view.findViewById(R.id.card_arrow);
                this.titleView = (TextView) view.findViewById(R.id.app_name);
                this.dividerView = view.findViewById(R.id.list_divider);
            }

            /**
             * After the base handling, a rebind with a payload is requested only if the adapter
             * now reports the position as expanded, which refreshes the caret and divider.
             * onItemCollapsed does the same for the collapsed state.
             */
            @Override
            protected final void onItemExpanded(int i) {
                super.onItemExpanded(i);
                if (this.adapter.isExpanded(i)) {
                    this.adapter.notifyItemChanged(i, true);
                }
            }

            @Override
            protected final void onItemCollapsed(int i) {
                super.onItemCollapsed(i);
                if (!this.adapter.isExpanded(i)) {
                    this.adapter.notifyItemChanged(i, true);
                }
            }
        }
    }

    /**
     * Child row for one package. Its constructor reads the permissions and APK size once, so the
     * row's text does not change afterwards.
     */
    final class AppItem extends AbstractListItem implements ChildItem {
        private String detailText;
        String packageName;
        private SectionItem parent;
        private String permissionSummary;

        public AppItem(String packageName, SectionItem sectionItem) {
            this.packageName = packageName;
            this.parent = sectionItem;
            String sizeText = "";
            int dangerousCount = 0;
            // If the package is not found, the count stays at zero and the size text stays empty,
            // and the strings below are still built from those values.
            try {
                PackageManager packageManager = SecurityReportActivity.this.getPackageManager();
                // Counts the requested permissions that appear in DANGEROUS_PERMISSIONS, and a
                // null array counts as zero. For example, CAMERA, INTERNET and READ_SMS give a
                // count of 2.
                String[] requestedPermissions = packageManager.getPackageInfo(packageName, 4096).requestedPermissions;
                if (requestedPermissions != null) {
                    for (int index = 0; index < requestedPermissions.length; index++) {
                        if (SecurityReportActivity.DANGEROUS_PERMISSIONS.contains(requestedPermissions[index])) {
                            dangerousCount++;
                        }
                    }
                }
                // The size is the byte length of the file at the app's sourceDir, formatted by
                // FileSizeFormatter.
                sizeText = new FileSizeFormatter(new File(packageManager.getApplicationInfo(packageName, 128).sourceDir).length()).text;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            this.permissionSummary = SecurityReportActivity.this.getResources().getQuantityString(R.plurals.optimizer_security_report_app_issue_message, dangerousCount, new Object[]{Integer.valueOf(dangerousCount)});
            this.detailText = SecurityReportActivity.this.getString(R.string.optimizer_security_report_app_size, new Object[]{sizeText});
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.item_report_app_issue_layout;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return new AppViewHolder(layoutInflater.inflate(R.layout.item_report_app_issue_layout, viewGroup, false), flexibleAdapter);
        }

        @Override
        public final void bindViewHolder(FlexibleAdapter flexibleAdapter, RecyclerView.ViewHolder viewHolder) {
            AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
            appViewHolder.summaryText.setText(this.permissionSummary);
            appViewHolder.detailText.setText(this.detailText);
            // Each bind replaces the click listener. The listener opens the system app details
            // screen for this package, only prints an error if that fails, and logs the click
            // either way.
            appViewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    try {
                        Uri parse = Uri.parse("package:" + packageName);
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", parse);
                        SecurityReportActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Analytics.logEvent("SecurityReport_Clicked", new String[]{"Type", "Item_Click"});
                }
            });
        }

        @Override
        public final void setParent(SectionItem sectionItem) {
            this.parent = sectionItem;
        }

        @Override
        public final SectionItem getParent() {
            return this.parent;
        }

        @Override
        public final boolean equals(Object obj) {
            return this == obj;
        }

        /**
         * Holds the child row's two text views and its action button.
         */
        final class AppViewHolder extends FlexibleViewHolder {
            private View actionView;
            private TextView detailText;
            private TextView summaryText;

            public AppViewHolder(View view, FlexibleAdapter flexibleAdapter) {
                super(view, flexibleAdapter);
                this.summaryText = (TextView) view.findViewById(R.id.text_summary);
                this.detailText = (TextView) view.findViewById(R.id.text_detail);
                this.actionView = view.findViewById(R.id.card_action_btn);
            }
        }
    }
}
