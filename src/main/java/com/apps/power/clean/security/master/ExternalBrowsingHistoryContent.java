/*
 * Offers a browsing-history security prompt outside the app and shows it in one of three forms.
 * The checkValid2 overloads and show run the eligibility check on a new thread and post the result
 * to the main thread. As a side effect, the check stores EventLogger.getState() in displayState.
 * dismiss, onUserPresent2 and onUserPresent later call showPlacement with a fixed placement name,
 * and that stored state picks whether to post a notification, start
 * ExternalBrowsingHistoryActivity or show a banner. Each display appends a timestamp that
 * isDisplayLimit reads to enforce a per-day count and a minimum gap.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.R;

import java.util.Calendar;

public final class ExternalBrowsingHistoryContent implements ContentAlert, UserPresentContent, BoostContentItem {

    /**
     * Display form chosen by the last check: 1 is a notification, 2 an alert activity, 3 a banner.
     * Any other value, including the initial 0, makes showPlacement do nothing. It is written on
     * the worker thread, and only after the notification setting and Enable flag pass, because &&
     * stops before the assignment otherwise.
     */
    private int displayState;

    @Override
    public String getContentName() {
        return "SecurityExternalBrowsingHistory";
    }

    @Override
    public void checkValid2(final UserPresentContent.ValidityCallback callback) {
        // When both remote values are missing, the defaults of 0 and 0 make every hour fail the
        // window.
        int startTime = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "StartTimePoint"});
        int endTime = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "EndTimePoint"});
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window includes startTime and excludes endTime: with 9 and 21, 9:00 to 20:59 pass
        // and 21:xx fails. A start above the end, such as 22 and 6, never passes.
        boolean supportedTime = startTime <= hour && endTime > hour;
        if (!supportedTime) {
            new StringBuilder("BrowsingHistoryExternalContent checkValid() result = ").append(false).append(". current time is not available. startTime:").append(startTime).append(" endTime:").append(endTime);
            // Outside the window the callback runs synchronously on the caller's thread, unlike
            // the threaded path below.
            callback.onValidity(false);
            return;
        }

        // Starting a thread can throw OutOfMemoryError when no thread can be created; the catch
        // still calls the callback, with false.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The conditions run in order and stop at the first false one, so the config
                    // read, the state read and isDisplayLimit's preference rewrite happen only
                    // when the earlier conditions pass.
                    final boolean isValid = AutoBoosterUtils.isNotificationBrowsingHistoryOn(AppContext.getContext())
                            && (RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "Enable"}))
                            && ((displayState = EventLogger.getState()) != -1)
                            && (isDisplayLimit());

                    // Posting to the main looper delivers the result on the UI thread even though
                    // the check ran on the worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onValidity(isValid);
                        }
                    });
                }
            }).start();
        } catch (OutOfMemoryError e) {
            callback.onValidity(false);
        }
    }

    @Override
    public void checkValid2(final BoostContentItem.ValidityCallback callback) {
        // Same check as the UserPresent checkValid2 but without the hour window, for the delayed
        // user-present path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean isValid = AutoBoosterUtils.isNotificationBrowsingHistoryOn(AppContext.getContext())
                        && (RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "Enable"}))
                        && ((displayState = EventLogger.getState()) != -1)
                        && (isDisplayLimit());

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onValidity(isValid);
                    }
                });
            }
        }).start();
    }

    /**
     * Nothing is displayed here; the same check is re-run and reported through onResult. Actual
     * display happens later in dismiss or the user-present methods.
     */
    @Override
    public void show(String placementName, final ContentAlert.Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean isValid = AutoBoosterUtils.isNotificationBrowsingHistoryOn(AppContext.getContext())
                        && (RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "Enable"}))
                        && ((displayState = EventLogger.getState()) != -1)
                        && (isDisplayLimit());

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(isValid);
                    }
                });
            }
        }).start();
    }

    /**
     * Each entry point passes the placement name used in events and extras: "AppBackToLauncher"
     * here, "UserPresent" and "UserPresentDelayed" below.
     */
    @Override
    public void dismiss() {
        showPlacement("AppBackToLauncher");
    }

    @Override
    public void onUserPresent2() {
        showPlacement("UserPresent");
    }

    @Override
    public void onUserPresent() {
        showPlacement("UserPresentDelayed");
    }

    /**
     * Reads displayState from the most recent check, so a check must have run first; otherwise
     * nothing is shown.
     */
    private void showPlacement(String placementName) {
        switch (displayState) {
            case 1:
                // Status bar notification
                ScreenStateTracker.record();
                // The display is recorded before any UI is built, so it counts toward the daily
                // limit even if a later step throws.
                recordDisplay(placementName, "Notification");
                Intent contentIntent = new Intent(AppContext.getContext(), MainActivity.class);
                contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                contentIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                contentIntent.putExtra("EXTRA_PLACEMENT_NAME", placementName);
                contentIntent.putExtra("EXTRA_CONTENT_NAME", getContentName());
                contentIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                contentIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                contentIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_" + getContentName());

                // Reusing request code 803014 with FLAG_UPDATE_CURRENT updates the extras of an
                // existing PendingIntent instead of creating a second one.
                PendingIntent contentPendingIntent = PendingIntent.getActivity(AppContext.getContext(), 803014, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteViews notificationViewSmall = new RemoteViews(AppContext.getContext().getPackageName(), 2131493291);
                notificationViewSmall.setImageViewBitmap(R.id.icon, BitmapUtils.getBitmap(AppContext.getContext(), 2131231713, BitmapUtils.dpToPx(40), BitmapUtils.dpToPx(40)));
                int securityIssuesCount = AppFilterFactory.getBrowsingHistoryCount(AppContext.getContext());
                // Without format arguments, getQuantityString returns the raw plural template, so
                // indexOf finds where %d sits before formatting.
                String msg = AppContext.getContext().getResources().getQuantityString(2131689484, securityIssuesCount);
                // The span starts where %d was and covers the count's digits. For example, the
                // template "Found %d items" with count 12 has %d at 6, formats to "Found 12
                // items", and colours characters 6 to 8. This lines up only when nothing before %d
                // changes length during formatting.
                int index = msg.indexOf("%d");

                // Highlight the count when the message has a placeholder for it
                if (index < 0) {
                    notificationViewSmall.setTextViewText(2131362352, AppContext.getContext().getResources().getQuantityString(2131689484, securityIssuesCount, securityIssuesCount));
                } else {
                    SpannableString spannableString = new SpannableString(AppContext.getContext().getResources().getQuantityString(2131689484, securityIssuesCount, securityIssuesCount));
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), index, index + String.valueOf(securityIssuesCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    notificationViewSmall.setTextViewText(2131362352, spannableString);
                }

                notificationViewSmall.setTextViewText(2131362199, AppContext.getContext().getString(2131820808));
                notificationViewSmall.setOnClickPendingIntent(2131362199, contentPendingIntent);

                NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "Security")
                        .setSmallIcon(2131231389)
                        .setContent(notificationViewSmall);
                builder.setContentIntent(contentPendingIntent);
                builder.setAutoCancel(true);

                Notification notificationOnGoing = builder.setWhen(0L).build();
                notificationOnGoing.flags |= Notification.FLAG_AUTO_CANCEL;

                // Cancelling id 803014 first removes any earlier instance, so the new notification
                // is posted fresh rather than updated in place.
                notificationManager.cancel(803014);
                notificationManager.notify(803014, notificationOnGoing);
                AutopilotEventLogger.logAppEvent("external_content_sent");
                break;
            case 2:
                // Alert activity
                PlacementTwoStats.record();
                recordDisplay(placementName, "Alert");
                // Only the placement name is passed to the alert activity; no count or message is
                // supplied here.
                Intent dialogActivityIntent = new Intent(AppContext.getContext(), ExternalBrowsingHistoryActivity.class);
                dialogActivityIntent.putExtra("EXTRA_PLACEMENT_NAME", placementName);
                dialogActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(dialogActivityIntent);
                break;
            case 3:
                // In-app banner
                PlacementThreeStats.record();
                recordDisplay(placementName, "Banner");
                View bannerView = LayoutInflater.from(AppContext.getContext()).inflate(2131493020, null);
                ((ImageView) bannerView.findViewById(R.id.icon)).setImageResource(2131231712);
                TextView textView = (TextView) bannerView.findViewById(2131362352);
                int securityIssuesCount1 = AppFilterFactory.getBrowsingHistoryCount(AppContext.getContext());
                String msg1 = AppContext.getContext().getResources().getQuantityString(2131689484, securityIssuesCount1);
                int index1 = msg1.indexOf("%d");

                if (index1 < 0) {
                    textView.setText(AppContext.getContext().getResources().getQuantityString(2131689484, securityIssuesCount1, securityIssuesCount1));
                } else {
                    SpannableString spannableString = new SpannableString(AppContext.getContext().getResources().getQuantityString(2131689484, securityIssuesCount1, securityIssuesCount1));
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), index1, index1 + String.valueOf(securityIssuesCount1).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }

                // Both listeners are bound to this content. The action listener also carries the
                // placement name for its click event and for the MainActivity extras.
                bannerView.findViewById(2131362110).setOnClickListener(new BrowsingHistoryCloseListener(this));
                Button button = (Button) bannerView.findViewById(2131362199);
                button.setText(2131820808);
                button.setOnClickListener(new BrowsingHistoryClickListener(this, placementName));
                BannerManager.getInstance().show(bannerView);
                break;
            default:
                break;
        }
    }

    /**
     * Logs the view with a controller tag such as
     * "UserPresent_SecurityExternalBrowsingHistory_Banner" plus the SDK level. It then appends the
     * current milliseconds and a comma to PREF_KEY_DISPLAYED_TIME, so "t1," becomes "t1,t2,".
     */
    private static void recordDisplay(String placementName, String type) {
        EventTracker.logEvent("External_Content_Viewed",
                true,
                new String[]{"Placement_Content", placementName + "_SecurityExternalBrowsingHistory",
                        "Placement_Content_Controller", placementName + "_SecurityExternalBrowsingHistory_" + type,
                        "osversion", "" + Build.VERSION.SDK_INT});

        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_browsing_history_external_content");
        String timesStr = store.getString("PREF_KEY_DISPLAYED_TIME", "");
        StringBuilder sb = new StringBuilder().append(timesStr);
        sb.append(System.currentTimeMillis());
        sb.append(",");
        store.putString("PREF_KEY_DISPLAYED_TIME", sb.toString());
    }

    /**
     * Returns true when another display is allowed. That needs fewer displays today than
     * DisplayCountLimitPerDay, more than TimeIntervalInHour since the latest stored time, and a
     * positive Chrome bookmark count from ScanSettings.
     */
    private boolean isDisplayLimit() {
        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_browsing_history_external_content");

        // last display time check
        String timesStr = store.getString("PREF_KEY_DISPLAYED_TIME", "");
        int displayedCountToday = 0;
        long lastDisplayedTime = 0;
        if (!TextUtils.isEmpty(timesStr)) {
            StringBuilder sb = new StringBuilder();
            // split drops the trailing empty entry left by the final comma, so "a,b," yields two
            // elements and the last one is the newest recorded time.
            String[] times = timesStr.split(",");
            for (String time : times) {
                // Entries from other days are dropped. With "y1,t1,", where y1 is yesterday, the
                // count becomes 1 and the stored string is rewritten as "t1,".
                if (DateUtil.isSameDay(System.currentTimeMillis(), Long.valueOf(time))) {
                    displayedCountToday++;
                    sb.append(time).append(",");
                }
            }
            // The latest time is read from the full list before pruning, so a display late
            // yesterday still counts toward the interval.
            lastDisplayedTime = Long.valueOf(times[times.length - 1]);
            store.putString("PREF_KEY_DISPLAYED_TIME", sb.toString());
        }

        // With the default limit of 0, the count check fails for every count, so nothing is shown
        // unless the remote limit is set.
        int dayDisplayCountLimit = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "DisplayCountLimitPerDay"});
        if (displayedCountToday >= dayDisplayCountLimit) {
            return false;
        }

        // Hours become milliseconds, e.g. 4 gives 14,400,000. With no stored times,
        // lastDisplayedTime stays 0 and the gap check passes.
        int displayInterval = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "TimeIntervalInHour"}) * 60 * 60 * 1000;
        if ((System.currentTimeMillis() - lastDisplayedTime) > displayInterval) {
            int chromeBookmarkCount = ScanSettings.getChromeBookmarkCount();
            if (chromeBookmarkCount > 0) {
                // The bookmark count is saved through AppPackageHelper only on the path that
                // returns true.
                AppPackageHelper.saveDisplayCount(AppContext.getContext(), chromeBookmarkCount);
                return true;
            }
        }

        return false;
    }
}
