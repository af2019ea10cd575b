/*
 * Builds the option list for a settings-style screen from localized labels that are read once in
 * the constructor. buildItems assembles header and option rows. Some rows are added only when a
 * config flag, the ad state, the call-assistant setting or the platform version allows them. The
 * constructor stores the result in items, and getItems returns a copy, so changes to the returned
 * list do not alter items.
 */
package com.apps.power.clean.security.master;

import android.os.Build;

import com.apps.power.clean.security.master.OptionListAdapter.ListItem;

import java.util.ArrayList;
import java.util.List;

public final class ItemListProvider {
    public List<ListItem> items = new ArrayList<>();
    private String label3;
    private String unusedLabel;
    private String label2;
    private String label1;
    private String label10;
    private String label11;
    private String label8;
    private String label7;
    private String label9;
    private String label5;
    private String label6;
    private String label4;
    /**
     * The activity the constructor reads the label strings from.
     */
    public ToolbarActivity activity;

    public ItemListProvider(ToolbarActivity activity) {
        this.activity = activity;
        this.label1 = this.activity.getString(R.string.setting_option_disable_notification);
        this.label2 = this.activity.getString(R.string.setting_option_notification_bar_security);
        this.label10 = this.activity.getString(R.string.settings_cpu_cooler);
        this.label3 = this.activity.getString(R.string.setting_option_notification_bar_safe_box);
        this.label4 = this.activity.getString(R.string.setting_option_notification_bar_memory);
        this.unusedLabel = this.activity.getString(R.string.setting_option_notification_bar_cpu_cooler);
        this.label5 = this.activity.getString(R.string.setting_option_app_lock);
        this.label6 = this.activity.getString(R.string.setting_option_multi_window);
        this.label7 = this.activity.getString(R.string.set_screen_lock_desc);
        this.label8 = this.activity.getString(R.string.setting_option_remove_ad);
        this.label9 = this.activity.getString(R.string.setting_option_boost_gaming);
        this.label11 = this.activity.getString(R.string.news_boost_title);
        // Every label has to be assigned before this call, because buildItems reads the label
        // fields.
        this.items.addAll(this.buildItems());
    }

    public final List<ListItem> getItems() {
        return new ArrayList<>(this.items);
    }

    public final List<ListItem> buildItems() {
        // For example, on API 30 with the ad and call-assistant rows off, the list is: header, 1,
        // 9, 2, 11, 3, header, 6, 5, 7.
        List<ListItem> items = new ArrayList<>();
        // A ListItem built with no arguments is a header row (type 1). This one opens the list,
        // and the second one separates the lock and charger options.
        items.add(new ListItem());
        // The remove-ads row needs four things: the IAP IfOpen config flag, in-app purchase ready,
        // a remove-ads offer available, and the user not already ad-free. The getInstance()
        // results are discarded because each check is a static call.
        if(ConfigReader.getBoolean(false, new String[]{"Application", "Modules", "IAP", "IfOpen"})) {
            AdManager.getInstance();
            if(AdManager.isIapReady()) {
                AdManager.getInstance();
                if(AdManager.isRemoveAdsAvailable()) {
                    AdManager.getInstance();
                    if(!AdManager.isAdFree()) {
                        items.add(new ListItem(R.drawable.ic_item_icon_no_ads, label8, 8));
                    }
                }
            }
        }

        items.add(new ListItem(R.drawable.ic_notification, this.label1, 1));
        // The gaming boost row is added only on API 18 and above. The memory row further down is
        // added only below API 26.
        if(Build.VERSION.SDK_INT >= 18) {
            items.add(new ListItem(R.drawable.ic_item_icon_boost_gaming, this.label9, 9));
        }

        if (CallAssistantUtils.isCallAssistantEnabled()) {
            items.add(new ListItem(R.drawable.ic_call_assistant, this.label10, 10));
        }

        items.add(new ListItem(R.drawable.ic_security, this.label2, 2));
        items.add(new ListItem(R.drawable.ic_news_boost, this.label11, 11));
        items.add(new ListItem(R.drawable.ic_safe_box, this.label3, 3));
        if(Build.VERSION.SDK_INT < 26) {
            items.add(new ListItem(R.drawable.ic_memory, this.label4, 4));
        }

        items.add(new ListItem());
        items.add(new ListItem(R.drawable.ic_screen_lock, this.label6, 6));
        items.add(new ListItem(R.drawable.ic_app_lock, this.label5, 5));
        items.add(new ListItem(R.drawable.ic_charger_info, this.label7, 7));
        return items;
    }
}
