package com.apps.power.clean.security.master;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer's items. Each item's type names the feature it opens (see MainActivity):
 * 1 app lock, 2 scan files, 3 data monitor, 4 data thieves, 5 settings, 6 feedback, 7 about,
 * 8 remove ads, 9 notification organizer, 10 call assistant, 11 more features.
 */
public final class SideBarHelper {
    public List<SideBarAdapter.ListItem> items = new ArrayList<>();
    public ToolbarActivity activity;

    public SideBarHelper(ToolbarActivity activity) {
        this.activity = activity;
        this.items.addAll(buildItems());
    }

    /**
     * Returns a copy, so changes made to it do not alter items.
     */
    public final List<SideBarAdapter.ListItem> getItems() {
        return new ArrayList<>(this.items);
    }

    public final List<SideBarAdapter.ListItem> buildItems() {
        List<SideBarAdapter.ListItem> items = new ArrayList<>();
        items.add(new SideBarAdapter.ListItem(1, R.drawable.ic_app_lock, activity.getString(R.string.side_bar_app_lock)));
        items.add(new SideBarAdapter.ListItem(2, R.drawable.ic_security, activity.getString(R.string.side_bar_scan_files)));
        items.add(new SideBarAdapter.ListItem(3, R.drawable.card_data_monitor_icon, activity.getString(R.string.side_bar_data_monitor)));
        items.add(new SideBarAdapter.ListItem(4, R.drawable.function_card_ic_data_thieves_lock, activity.getString(R.string.side_bar_data_thieves)));
        // The organizer needs a notification listener, which exists from API 18.
        if (Build.VERSION.SDK_INT >= 18) {
            items.add(new SideBarAdapter.ListItem(9, R.drawable.ic_notification, activity.getString(R.string.side_bar_notification_organizer)));
        }
        if (CallAssistantUtils.isCallAssistantEnabled()) {
            items.add(new SideBarAdapter.ListItem(10, R.drawable.ic_call_assistant, activity.getString(R.string.side_bar_call_assistant)));
        }
        items.add(new SideBarAdapter.ListItem(11, R.drawable.ic_more_features, activity.getString(R.string.side_bar_more_features)));
        // Remove-ads is listed under the same conditions as in the settings list.
        if (ConfigReader.getBoolean(false, new String[]{"Application", "Modules", "IAP", "IfOpen"})) {
            AdManager.getInstance();
            if (AdManager.isIapReady() && AdManager.isRemoveAdsAvailable() && !AdManager.isAdFree()) {
                items.add(new SideBarAdapter.ListItem(8, R.drawable.ic_item_icon_no_ads, activity.getString(R.string.side_bar_remove_ads)));
            }
        }
        items.add(new SideBarAdapter.ListItem(5, R.drawable.ic_setting, activity.getString(R.string.side_bar_settings)));
        items.add(new SideBarAdapter.ListItem(6, R.drawable.ic_feedback, activity.getString(R.string.side_bar_feedback)));
        items.add(new SideBarAdapter.ListItem(7, R.drawable.ic_about, activity.getString(R.string.side_bar_about)));
        return items;
    }
}
