/*
 * Decides whether the external security prompt may be shown and, when the user becomes present,
 * shows it in the form chosen by EventLogger's state. checkValid2 passes only when the device is
 * supported, remote config enables the content, the state is not -1, the last scan is old enough,
 * today's display count is under the configured limit and the configured interval has passed since
 * the last display. onUserPresent posts a notification for state 1, starts SecurityAlertActivity
 * for state 2 and shows a banner for state 3; other states show nothing. Each branch calls
 * recordExternalContentViewed, which appends a timestamp to the comma-separated preference list
 * that checkValid2 later counts and prunes.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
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

/**
 * External security content shown after the user becomes present.
 * Checks validity based on remote config and the display history,
 * and shows a notification, alert or banner depending on the display type.
 */
public final class ExternalSecurityNotifier implements BoostContentItem {

    @Override
    public String getContentName() {
        return "SecurityExternalSecurity";
    }

    /**
     * Every check is nested, so isValid becomes true only when all of them pass. The callback is
     * invoked once, on the calling thread, after all checks.
     */
    @Override
    public void checkValid2(BoostContentItem.ValidityCallback callback) {
        boolean isValid = false;
        boolean hasAccessPermission = DeviceUtils.isSupported();
        if (hasAccessPermission) {
            if (RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Security", "Enable"})) {
                // Only -1 blocks here; other values pass, although onUserPresent acts only on 1, 2
                // and 3.
                int userPresentEventType = EventLogger.getState();
                if (userPresentEventType != -1) {
                    long lastActiveTime = AppFilterFactory.getLastScanTime(AppContext.getContext());
                    // 259200000 ms is 72 hours, so the last scan must be at least that old.
                    if (System.currentTimeMillis() - lastActiveTime >= 259200000) {
                        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_security_external_content");
                        // The list has the form "t1,t2," because recordExternalContentViewed
                        // appends each time followed by a comma.
                        String timestamps = prefs.getString("PREF_KEY_DISPLAYED_TIME", "");
                        int recentCount = 0;
                        long lastDisplayedTimeValue = 0L;
                        if (!TextUtils.isEmpty(timestamps)) {
                            // Keep only today's display times and count them
                            StringBuilder validTimestamps = new StringBuilder();
                            // String.split drops trailing empty strings, so "t1,t2," gives two
                            // entries, not three.
                            String[] timeArray = timestamps.split(",");
                            for (String ts : timeArray) {
                                if (DateUtil.isSameDay(System.currentTimeMillis(), Long.valueOf(ts))) {
                                    recentCount++;
                                    validTimestamps.append(ts).append(",");
                                }
                            }
                            // The last entry of the full list, whether from today or not, is taken
                            // as the latest display time, because entries are appended in order.
                            lastDisplayedTimeValue = Long.valueOf(timeArray[timeArray.length - 1]);
                            // Only today's entries are written back, so the list cannot grow
                            // across days. If none are from today, it becomes empty.
                            prefs.putString("PREF_KEY_DISPLAYED_TIME", validTimestamps.toString());
                        }
                        // If the limit is missing from config, it defaults to 0, so recentCount <
                        // 0 is never true and the result stays false. With a limit of 3 and two
                        // displays today, the check passes.
                        if (recentCount < RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Security", "DisplayCountLimitPerDay"})) {
                            int intervalHours = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Security", "TimeIntervalInHour"});
                            // For example, 4 hours becomes 14,400,000 ms. With no earlier display,
                            // lastDisplayedTimeValue stays 0, so any interval of realistic size
                            // has passed.
                            long intervalMs = intervalHours * 60 * 60 * 1000;
                            if (System.currentTimeMillis() - lastDisplayedTimeValue > intervalMs) {
                                long t = AppFilterFactory.getLastScanTime(AppContext.getContext());
                                if (System.currentTimeMillis() - t > 259200000) {
                                    isValid = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        callback.onValidity(isValid);
    }

    /**
     * Reads the same state that checkValid2 requires to be other than -1, and picks the form of
     * the prompt from it.
     */
    @Override
    public void onUserPresent() {
        int eventType = EventLogger.getState();
        switch (eventType) {
            case 1:
                ScreenStateTracker.record();
                // Recording the view appends a timestamp, so this display counts toward the
                // per-day limit in checkValid2.
                recordExternalContentViewed("UserPresentDelayed", "Notification");
                Intent mainActivityIntent = new Intent(AppContext.getContext(), MainActivity.class);
                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mainActivityIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                mainActivityIntent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                mainActivityIntent.putExtra("EXTRA_CONTENT_NAME", "SecurityExternalSecurity");
                mainActivityIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                mainActivityIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                mainActivityIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + "_" + "SecurityExternalSecurity");
                // 803012 serves both as this request code and as the notification id below.
                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
                // same request code, so the newest extras are delivered.
                PendingIntent pendingMainActivity = PendingIntent.getActivity(AppContext.getContext(), 803012, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteViews remoteView = new RemoteViews(AppContext.getContext().getPackageName(), 2131493291);
                Bitmap largeIcon = BitmapUtils.getBitmap(AppContext.getContext(), 2131231719, BitmapUtils.dpToPx(40), BitmapUtils.dpToPx(40));
                remoteView.setImageViewBitmap(R.id.icon, largeIcon);

                String notificationTemplate = AppContext.getContext().getString(2131821035);
                long t2 = AppFilterFactory.getLastScanTime(AppContext.getContext());
                // 3 is used when no positive last scan time is stored.
                int daysAgo = 3;
                if (t2 > 0) {
                    // Integer division floors the result: 340,000,000 ms since the last scan gives
                    // 3 days, not 3.9.
                    daysAgo = (int) ((System.currentTimeMillis() - t2) / 24 / 3600 / 1000);
                }
                // Highlight the day count inside the formatted title
                int placeholderIndex = notificationTemplate.indexOf("%d");
                // The index comes from the raw template and matches the formatted text only while
                // nothing before %d changes length. For example, "Scanned %d days ago" with
                // daysAgo 12 colors characters 8 to 10.
                if (placeholderIndex >= 0) {
                    SpannableString spannable = new SpannableString(AppContext.getContext().getString(2131821035, Integer.valueOf(daysAgo)));
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), placeholderIndex, placeholderIndex + String.valueOf(daysAgo).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    remoteView.setTextViewText(2131362352, spannable);
                } else {
                    remoteView.setTextViewText(2131362352, AppContext.getContext().getString(2131821035, Integer.valueOf(daysAgo)));
                }
                remoteView.setTextViewText(2131362199, AppContext.getContext().getString(2131821582));
                // The button and the whole notification (see setContentIntent) open the same
                // PendingIntent.
                remoteView.setOnClickPendingIntent(2131362199, pendingMainActivity);
                NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService("notification");
                NotificationCompat.Builder notificationBuilder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "Security")
                        .setSmallIcon(2131231389)
                        .setContent(remoteView);
                notificationBuilder.setContentIntent(pendingMainActivity);
                notificationBuilder.setAutoCancel(true);
                Notification notification = notificationBuilder.setWhen(0L).build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Any notification already posted under the same id is removed before the new one
                // is posted.
                notificationManager.cancel(803012);
                notificationManager.notify(803012, notification);
                AutopilotEventLogger.logAppEvent("external_content_sent");
                break;
            case 2:
                PlacementTwoStats.record();
                recordExternalContentViewed("UserPresentDelayed", "Alert");
                Intent alertActivityIntent = new Intent(AppContext.getContext(), SecurityAlertActivity.class);
                // The app context is not an activity, so NEW_TASK is required here as well.
                alertActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                alertActivityIntent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                AppContext.getContext().startActivity(alertActivityIntent);
                break;
            case 3:
                PlacementThreeStats.record();
                recordExternalContentViewed("UserPresentDelayed", "Banner");
                View bannerView = LayoutInflater.from(AppContext.getContext()).inflate(2131493020, null);
                ((ImageView) bannerView.findViewById(R.id.icon)).setImageResource(2131231718);
                TextView bannerTitle = (TextView) bannerView.findViewById(2131362352);
                // The title is built the same way as the notification's, with the same default of
                // 3 days and the same highlight of the day count.
                String bannerTemplate = AppContext.getContext().getString(2131821035);
                long bannerT2 = AppFilterFactory.getLastScanTime(AppContext.getContext());
                int bannerDays = 3;
                if (bannerT2 > 0) {
                    bannerDays = (int) ((System.currentTimeMillis() - bannerT2) / 24 / 3600 / 1000);
                }

                int bannerPlaceholderIndex = bannerTemplate.indexOf("%d");
                if (bannerPlaceholderIndex >= 0) {
                    SpannableString bannerSpannable = new SpannableString(AppContext.getContext().getString(2131821035, Integer.valueOf(bannerDays)));
                    bannerSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), bannerPlaceholderIndex, bannerPlaceholderIndex + String.valueOf(bannerDays).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    bannerTitle.setText(bannerSpannable);
                } else {
                    bannerTitle.setText(AppContext.getContext().getString(2131821035, Integer.valueOf(bannerDays)));
                }
                bannerView.findViewById(2131362110).setOnClickListener(new BannerCloseListener(this));
                Button clickButton = (Button) bannerView.findViewById(2131362199);
                clickButton.setText(2131821582);
                // The button's listener dismisses the banner, sets the state to 3 and opens
                // MainActivity with this same placement.
                clickButton.setOnClickListener(new BannerClickListener(this, "UserPresentDelayed"));
                BannerManager.getInstance().show(bannerView);
                break;
        }
    }

    /**
     * Logs a view event carrying the placement, the content form and the SDK level. It then
     * appends the current time and a comma to the display list that checkValid2 reads.
     */
    private static void recordExternalContentViewed(String placement, String contentType) {
        EventTracker.logEvent("External_Content_Viewed", true, new String[]{
                "Placement_Content", placement + "_" + "SecurityExternalSecurity",
                "Placement_Content_Controller", placement + "_" + "SecurityExternalSecurity" + "_" + contentType,
                "osversion", "" + Build.VERSION.SDK_INT
        });
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_security_external_content");
        String timestamps = prefs.getString("PREF_KEY_DISPLAYED_TIME", "");
        // Appending to "t1," gives "t1,t2,"; checkValid2's split ignores the trailing comma.
        prefs.putString("PREF_KEY_DISPLAYED_TIME", timestamps + String.valueOf(System.currentTimeMillis() + ","));
    }
}
