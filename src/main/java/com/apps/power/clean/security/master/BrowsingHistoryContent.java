/*
 * Builds the smart-lock card that reports how many browsing-history entries were counted and
 * offers a button to clear them. createSmartLockView reads the count that
 * BrowsingHistoryContentCreator stored and writes the last-promoted time that the creator compares
 * against later. The button writes the last-click time, clears the entries on a background thread,
 * opens InterstitialAdActivity with done texts and notifies the listener.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class BrowsingHistoryContent implements Card {
    /**
     * Forwarded unchanged to InterstitialAdActivity as EXTRA_KEY_CONTENT_URI.
     */
    String contentUri;
    /**
     * Prefixes the analytics placement and EXTRA_KEY_TYPE_FROM; for example "SmartLock" gives
     * "SmartLock_BrowsingHistory".
     */
    String sourceTag;

    BrowsingHistoryContent(String sourceTag, String contentUri) {
        this.sourceTag = sourceTag;
        this.contentUri = contentUri;
    }

    @Override
    public final String getContentName() {
        return "BrowsingHistory";
    }

    @Override
    public final View createSmartLockView(final CardListener contentListener) {
        final int m = AppFilterFactory.getBrowsingHistoryCount(AppContext.getContext());
        // The plural message is chosen by m. SpanFormatter receives that message, m formatted with
        // %d, and a red ForegroundColorSpan; for example, m = 12 passes the text "12".
        SpannableString format = SpanFormatter.setSpans(AppContext.getContext().getResources().getQuantityString(R.plurals.content_browsinghistory_message_no_number, m, new Object[]{Integer.valueOf(m)}), SpanFormatter.format(AppContext.getContext(), "%d", Integer.valueOf(m)), new Object[]{new ForegroundColorSpan(Color.parseColor("#f44336"))}, 17);
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.content_browsing_history, null);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_content_clear_history);
        ((TextView) view.findViewById(R.id.browsing_history_title)).setText(format);
        view.findViewById(R.id.browsing_history_clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // The click time is written first, so the creator's isToday check hides the card
                // for the rest of the day.
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_browsing_history_content").putLong("PREF_KEY_BROWSING_HISTORY_LAST_CLICK_TIME", System.currentTimeMillis());
                // Clearing runs off the UI thread and resets the stored count to 0 afterwards; the
                // activity below starts without waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        ScanSettings.clearChromeBookmarks();
                        AppFilterFactory.setBrowsingHistoryCount(AppContext.getContext(), 0);
                    }
                }).start();
                Resources resources = AppContext.getContext().getResources();
                Intent intent = new Intent(AppContext.getContext(), InterstitialAdActivity.class);
                intent.putExtra("EXTRA_KEY_TYPE_FROM", new StringBuilder().append(sourceTag).append("_BrowsingHistory").toString()).putExtra("EXTRA_BOOST_TITLE", resources.getString(R.string.content_browsinghistory_done_title)).putExtra("EXTRA_BOOST_MESSAGE", resources.getString(R.string.content_browsinghistory_done_message)).putExtra("EXTRA_KEY_CONTENT_URI", contentUri);
                intent.addFlags(268435456);
                AppContext.getContext().startActivity(intent);
                if (contentListener != null) {
                    contentListener.onContentClicked("BrowsingHistory");
                }
                Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", sourceTag + "_BrowsingHistory"});
            }
        });
        // The promotion time is written each time the view is built; the creator then waits
        // TimeIntervalInHour after it before the card is valid again.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_browsing_history_content").putLong("PREF_KEY_BROWSING_HISTORY_LAST_PROMOTED_TIME", System.currentTimeMillis());
        Analytics.logEvent("Content_Viewed", new String[]{"Placement_Content", sourceTag + "_BrowsingHistory"});
        return view;
    }

    @Override
    public final void onAttach() {

    }

    @Override
    public final void onDetach() {

    }
}
