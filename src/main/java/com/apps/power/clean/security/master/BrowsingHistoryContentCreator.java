/*
 * Decides on a background thread whether the browsing-history card may be shown, and creates that
 * card. checkValid2 reads remote config and the two timestamps that BrowsingHistoryContent writes,
 * gets the entry count from ScanSettings, caches a positive count for the card's message, and
 * posts the verdict to the main thread.
 */
package com.apps.power.clean.security.master;

import android.text.format.DateUtils;
import android.os.Handler;
import android.os.Looper;

public final class BrowsingHistoryContentCreator implements SmartLockContentCreator {
    @Override
    public final String getContentName() {
        return "BrowsingHistory";
    }

    @Override
    public final void checkValid2(final ContentItem.ContentItemCallback validityCallback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean isValid = false;
                if (RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "BrowsingHistory", "Enable"})) {
                    // The interval is converted from hours to milliseconds; the default of 8 hours
                    // gives 8 × 60 × 60 × 1000 = 28,800,000 ms.
                    long timeInterval = (long) (RemoteConfig.getFloat(8.0f, new String[]{"Application", "ContentRecommendRule", "Content", "BrowsingHistory", "TimeIntervalInHour"}) * 60.0f * 60.0f * 1000.0f);
                    PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_browsing_history_content");
                    // A click earlier today blocks the card until the date changes; the default of
                    // 0 for no stored click is never today.
                    if (!DateUtils.isToday(prefs.getLong("PREF_KEY_BROWSING_HISTORY_LAST_CLICK_TIME", 0L))) {
                        long lastPromotedTime = prefs.getLong("PREF_KEY_BROWSING_HISTORY_LAST_PROMOTED_TIME", 0L);
                        int chromeBookmarkCount = ScanSettings.getChromeBookmarkCount();
                        // Both conditions must hold. getChromeBookmarkCount returns -1 when the
                        // count is unavailable, which fails the count check. For example, a card
                        // promoted 9 h ago with the 8 h default and 5 entries is valid.
                        if (System.currentTimeMillis() - lastPromotedTime >= timeInterval && chromeBookmarkCount > 0) {
                            isValid = true;
                        }
                        // The count is cached even when the interval has not passed, so the card's
                        // message stays current.
                        if (chromeBookmarkCount > 0) {
                            AppFilterFactory.setBrowsingHistoryCount(AppContext.getContext(), chromeBookmarkCount);
                        }
                        new StringBuilder("BrowsingHistoryContentCreator isValid(), result = ").append(isValid).append(", timeInterval = ").append(timeInterval / 3600000L).append(", lastPromoteTime = ").append((System.currentTimeMillis() - lastPromotedTime) / 3600000L).append(" hours ago");
                    }
                }
                final boolean result = isValid;
                // The callback always runs on the main looper, even though the checks ran on a
                // worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        validityCallback.onResult(result);
                    }
                });
            }
        }).start();
    }

    @Override
    public final Card createContent(String str) {
        // The card is always tagged "SmartLock", and the argument becomes its content URI.
        return new BrowsingHistoryContent("SmartLock", str);
    }
}
