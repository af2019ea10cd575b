/*
 * Builds the "DataThieves" lock-screen card from a list of apps with background usage, and handles
 * a click on it. The constructor takes a private copy of the list. createView inflates the card,
 * fills up to five icon slots and a count message, and records the display time. A click records
 * the click time, passes the same list to a dynamic content and may notify a content URI. Both
 * times are stored in the "optimizer_data_thieves_content" store, where DataThievesContentCreator
 * reads them to decide when the card may appear again.
 */
package com.apps.power.clean.security.master;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;
import com.bridazo.test.module.whostealdata.recommendrule.DataThievesUserPresentDynamicContent;

import java.util.ArrayList;

public final class DataThievesContent implements SmartLockContent {
    /**
     * Copy owned by this card, so later changes to the caller's list do not alter what the card
     * shows or passes on when clicked; the creator does clear and refill its own list.
     */
    final ArrayList<AppBackgroundUsageInfo> usageInfos;
    /**
     * May be null or empty; it is parsed and notified as a URI on click only when it is non-empty.
     */
    final String url;
    public DataThievesContent(String str, ArrayList<AppBackgroundUsageInfo> arrayList) {
        this.url = str;
        // A null list counts as no apps, so the card shows a count of zero and sets no icons.
        if (arrayList == null) {
            this.usageInfos = new ArrayList<>();
            return;
        }
        this.usageInfos = new ArrayList<>(arrayList);
    }
    @Override
    public final String getContentName() {
        return "DataThieves";
    }

    @Override
    public final void show() {
    }

    @Override
    public final View createView(ContentCallback callback) {
        // Written every time a view is created; the creator rejects checks until its
        // ClickTimeCheck interval, six hours by default, has passed since this time.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_thieves_content").putLong("PREF_KEY_LAST_DISPLAY_TIMESTAMP", System.currentTimeMillis());
        View inflate = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.view_ranking_content_card_view_power_down_imit, null);
        ((ImageView) inflate.findViewById(R.id.card_lock_image)).setImageResource(R.drawable.ranking_content_card_view_data_thieves_lock_bkg);
        TextView textView = (TextView) inflate.findViewById(R.id.message);
        View findViewById = inflate.findViewById(R.id.action);
        // There are five icon slots. With 3 apps, slots 0–2 get icons and slots 3–4 keep the
        // layout's image. With 7 apps, slots 0–3 show the first four apps and slot 4 shows the
        // "more" icon instead of a fifth app.
        int size = this.usageInfos.size();
        if (size > 0) {
            ((ImageView) inflate.findViewById(R.id.card_data_thieves_appIcon0)).setImageDrawable(AppIconUtils.getAppIcon(((AppBackgroundUsageInfo) this.usageInfos.get(0)).packageName));
        }
        if (size > 1) {
            ((ImageView) inflate.findViewById(R.id.card_data_thieves_appIcon1)).setImageDrawable(AppIconUtils.getAppIcon(((AppBackgroundUsageInfo) this.usageInfos.get(1)).packageName));
        }
        if (size > 2) {
            ((ImageView) inflate.findViewById(R.id.card_data_thieves_appIcon2)).setImageDrawable(AppIconUtils.getAppIcon(((AppBackgroundUsageInfo) this.usageInfos.get(2)).packageName));
        }
        if (size > 3) {
            ((ImageView) inflate.findViewById(R.id.card_data_thieves_appIcon3)).setImageDrawable(AppIconUtils.getAppIcon(((AppBackgroundUsageInfo) this.usageInfos.get(3)).packageName));
        }
        if (size > 4) {
            ImageView imageView = (ImageView) inflate.findViewById(R.id.card_data_thieves_appIcon4);
            if (size == 5) {
                imageView.setImageDrawable(AppIconUtils.getAppIcon(((AppBackgroundUsageInfo) this.usageInfos.get(4)).packageName));
            } else {
                // More than five apps: the last slot shows a "more" icon
                imageView.setImageResource(R.drawable.app_manager_boost_icon_more_applist);
            }
        }
        // The count selects the plural form and fills the message. The same count, formatted on
        // its own, is passed with a bold span and a red span so that number stands out; for
        // example, 3 apps give a message with a bold red 3.
        textView.setText(SpanFormatter.setSpans(AppContext.getContext().getResources().getQuantityString(R.plurals.incoming_call_notification_card_text, size, new Object[]{Integer.valueOf(size)}), SpanFormatter.format(AppContext.getContext(), "%1$d", Integer.valueOf(size)), new Object[]{new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(Color.RED)}, 33));
        // The callback may be null, but the preference write, the registration, the URI
        // notification and the event log still run on each click.
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (callback != null) {
                    callback.onContentClicked("DataThieves");
                }
                // The click time is saved; the creator reads it to hold the card back for the
                // rest of the day.
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_thieves_content").putLong("PREF_KEY_LAST_CLICK_TIMESTAMP", System.currentTimeMillis());
                // The dynamic content gets this card's own copy, so it sees exactly the apps the
                // card showed.
                ContentManager.registerDynamicContent(new DataThievesUserPresentDynamicContent(DataThievesContent.this.usageInfos));
                if (!TextUtils.isEmpty(DataThievesContent.this.url)) {
                    AppContext.getContext().getContentResolver().notifyChange(Uri.parse(DataThievesContent.this.url), null);
                }
                EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", "SmartLock_DataThieves"});
            }
        });
        EventTracker.logEvent("Content_Viewed", new String[]{"Placement_Content", "SmartLock_DataThieves"});
        return inflate;
    }

    @Override
    public final void onShown() {
    }
}
