/*
 * Offers junk-found content to three placements: battery disconnected, battery status changed and
 * delayed user-present. The two battery validity checks always answer false. For user-present,
 * checkValid2 copies a display type from EventLogger and applies a chain of gates: device support,
 * 30 minutes since the last clean, a remote enable flag, a daily display cap and a minimum
 * interval. It then scans and accepts only if enough junk is found, storing the total size.
 * onUserPresent uses the stored type and size to show a notification, the alert activity or a
 * banner. It therefore depends on a preceding successful check. reportDisplay writes the
 * display-time preferences that these gates read on the next check.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.R;

public final class JunkFoundNotifier implements DisconnectedContent, BatteryStatusPlacement,
        BoostContentItem {

    /**
     * Written by the scan in checkValid2 and formatted into every title; stays 0 until a scan
     * succeeds.
     */
    long totalJunkSize;

    /**
     * Copied from EventLogger.getState() during the user-present check; -1 rejects the content,
     * and 1, 2 and 3 select notification, alert or banner in onUserPresent, while any other value
     * shows nothing.
     */
    private int displayType;

    /**
     * Lets every early exit in the user-present check report through one place.
     */
    interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * Besides the view event, prepends the current time to the comma-separated display-time list,
     * e.g. "100,50" becomes "200,100,50". An empty list gives "200,", whose trailing empty entry
     * String.split drops. It also stores the time alone for the interval gate.
     */
    private static void reportDisplay(String placementName, String displayWay) {
        EventTracker.logEvent("External_Content_Viewed", true, new String[]{
                "Placement_Content", placementName + "_JunkExternalJunkFound",
                "Placement_Content_Controller", placementName + "_JunkExternalJunkFound_" + displayWay,
                "osversion", "" + Build.VERSION.SDK_INT});

        // 记录 pref 展示时间
        JunkCleanTimer.preferences.putString("PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME",
                System.currentTimeMillis() + "," + JunkCleanTimer.preferences.getString(
                        "PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME", ""));

        // 记录类型展示时间
        JunkCleanTimer.preferences.putLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME", System.currentTimeMillis());

        AutopilotEventLogger.logAppEvent("external_content_sent");
    }

    private void showNotification(String placementName) {
        Intent resultIntent = new Intent(AppContext.getContext(), MainActivity.class);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                .FLAG_ACTIVITY_CLEAR_TOP | Intent
                .FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");

        resultIntent.putExtra("EXTRA_PLACEMENT_NAME", placementName);
        resultIntent.putExtra("EXTRA_CONTENT_NAME", getContentName());

        resultIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        resultIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        resultIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_" +
                getContentName());

        // The same number serves as request code and notification id; FLAG_UPDATE_CURRENT
        // overwrites the extras of an existing pending intent with that code, so the latest
        // placement name wins.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(AppContext.getContext(),
                803007, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), 2131493289);

        remoteViews.setImageViewBitmap(R.id.icon, BitmapUtils.getBitmap(AppContext
                .getContext(), 2131231764, BitmapUtils.dpToPx(40), BitmapUtils.dpToPx
                (40)));

        FileSizeFormatter formatter = new FileSizeFormatter(totalJunkSize);

        // The span covers exactly the formatted size inside the title, so the string resource must
        // contain formatter.text verbatim; otherwise indexOf returns -1 and setSpan throws.
        String notificationTitle = AppContext.getContext().getString(2131821251, formatter.text);
        int colorBoostLength = formatter.text.length();
        int colorBoostIndex = notificationTitle.indexOf(formatter.text);
        SpannableString spannableString = new SpannableString(notificationTitle);

        spannableString.setSpan(new ForegroundColorSpan(0xFF4285F4), colorBoostIndex, colorBoostLength + colorBoostIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remoteViews.setTextViewText(2131362352, spannableString);
        remoteViews.setTextViewText(2131362353, AppContext.getContext().getString(2131820807));
        remoteViews.setTextViewText(2131362199, AppContext.getContext().getString(2131820800));
        // The button and the notification body both fire the same pending intent.
        remoteViews.setOnClickPendingIntent(2131362199, resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) AppContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder
                (AppContext.getContext(), "JunkClean").setSmallIcon(2131231387).setContent(remoteViews);
        builder.setContentIntent(resultPendingIntent);
        builder.setAutoCancel(true);
        Notification notification = builder.setWhen(0L).build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Removes any earlier junk notification so the new one is posted fresh under the same id.
        notificationManager.cancel(803007);
        try {
            notificationManager.notify(803007, notification);
        } catch (SecurityException e) {
            if (DebugUtils.isDebug()) {
                throw e;
            }
        }
    }

    @Override
    public final void checkValid2(DisconnectedContent.ValidityCallback validityCallback) {
        // Always invalid for the disconnected placement.
        validityCallback.onValidityChecked(false);
    }

    @Override
    public final void markShown() {
        ScreenStateTracker.record();
        String placementName = "BatteryDisconnected";
        reportDisplay(placementName, "Notification");
        showNotification(placementName);
    }

    @Override
    public final void checkValid2(final BatteryStatusPlacement.ContentValidityCallback callback) {
        // Always invalid for the battery-status placement.
        callback.onResult(false);
    }

    @Override
    public final void show() {
        ScreenStateTracker.record();
        String placementName = "BatteryStatusChanged";
        reportDisplay(placementName, "Notification");
        showNotification(placementName);
    }

    @Override
    public final void checkValid2(final BoostContentItem.ValidityCallback callback) {
        // Must run before onUserPresent, which reads this value.
        displayType = EventLogger.getState();
        if (displayType == -1) {
            callback.onValidity(false);
            return;
        }
        final ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                callback.onValidity(result);
            }
        };
        if (!DeviceUtils.isSupported()) {
            resultCallback.onResult(false);
            return;
        }

        long lastCleanTime = JunkCleanTimer.getLastCleanTime();

        // 30 * 60 * 1000 = 1,800,000 ms; a clean less than half an hour ago rejects the content.
        long duration = System.currentTimeMillis() - lastCleanTime;
        if (duration < 30 * 60 * 1000L) {
            resultCallback.onResult(false);
            return;
        }
        boolean enabled = RemoteConfigReader.getBoolean(true, new String[]{"Application", "ContentRecommendRule",
                "ExternalContent", "Junk", "AllJunk", "Enable"});
        if (!enabled) {
            resultCallback.onResult(false);
            return;
        }

        String junkFoundContentDisplayTime = JunkCleanTimer.preferences.getString(
                "PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");

        int dailyDisplayCount = 0;

        // The list is cleared and rebuilt with only today's entries, which prunes older days. For
        // "300,200,100" where only 300 and 200 are today, the stored list becomes "200,300," and
        // the count is 2.
        JunkCleanTimer.preferences.putString("PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");
        if (!TextUtils.isEmpty(junkFoundContentDisplayTime)) {
            String[] split = junkFoundContentDisplayTime.split(",");
            for (String displayTime : split) {
                if (DateUtil.isSameDay(System.currentTimeMillis(), Long.valueOf(displayTime))) {
                    junkFoundContentDisplayTime = JunkCleanTimer.preferences.getString(
                            "PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");
                    junkFoundContentDisplayTime = displayTime + "," + junkFoundContentDisplayTime;
                    JunkCleanTimer.preferences.putString("PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME",
                            junkFoundContentDisplayTime);

                    // 当天展示次数 +1
                    ++dailyDisplayCount;
                }
            }
        }

        int displayCountForDay = RemoteConfigReader.getInt(2, new String[]{"Application",
                "ContentRecommendRule", "ExternalContent", "Junk", "AllJunk", "DisplayCountLimitPerDay"});
        // With the default limit of 2, two displays already today reject a third.
        if (dailyDisplayCount >= displayCountForDay) {
            // 当天展示次数超过限制
            resultCallback.onResult(false);
            return;
        }

        long lastDisplayTime = JunkCleanTimer.preferences.getLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME");

        int displayIntervalHours = RemoteConfigReader.getInt(3, new String[]{"Application",
                "ContentRecommendRule", "ExternalContent", "Junk", "TimeIntervalInHour"});
        // The interval is in hours, e.g. the default 3 gives 10,800,000 ms that must have passed
        // since the last junk display.
        if (System.currentTimeMillis() - lastDisplayTime < displayIntervalHours * 60 * 60 * 1000) {
            // 当前距内容上一次的展示不超过一定时间
            resultCallback.onResult(false);
            return;
        }

        // Reporting is asynchronous: the callback only answers when the scan succeeds, and
        // progress updates are ignored here.
        JunkCleanManager.getInstance().startScan(new JunkCleanManager.CleanCallback() {
            @Override
            public void onScanSuccess(JunkScanResult result) {
                totalJunkSize = result.getScanProgress().getTotalSize();

                int defaultTriggerValue = 100;
                String[] path = {"Application", "ContentRecommendRule",
                        "ExternalContent", "Junk", "AllJunk", "TriggerValue"};
                // The threshold is the configured value times 1024, e.g. 100 * 1024 = 102,400 in
                // getTotalSize units; a total of 100,000 is rejected.
                long triggerValue = RemoteConfigReader.getInt(defaultTriggerValue, path) * 1024;
                if (totalJunkSize < triggerValue) {
                    resultCallback.onResult(false);
                    new StringBuilder("ExternalJunkFoundContent isContentValid() Sweeper.getInstance().startScan() onSuccess() isValid: false, reason: totalJunkSize = ")
                            .append(totalJunkSize);
                    return;
                }

                // Clears the in-progress flag before reporting the content as valid.
                JunkCleanTimer.setCleanInProgress(false);
                resultCallback.onResult(true);
            }

            @Override
            public void onScanProgress(JunkCleanManager.ScanProgress progress) {

            }
        });
    }

    @Override
    public final void onUserPresent() {
        // Relies on displayType and totalJunkSize from the last user-present check; without a
        // prior check displayType is 0 and nothing is shown.
        switch (displayType) {
            case 1:
                ScreenStateTracker.record();
                String placementName = "UserPresentDelayed";
                reportDisplay(placementName, "Notification");
                showNotification(placementName);
                break;
            case 2:
                PlacementTwoStats.record();
                String placementName2 = "UserPresentDelayed";
                reportDisplay(placementName2, "Alert");

                // Extras match the keys JunkAlertActivity reads; no package name is passed, so the
                // alert shows its default icon.
                Intent intent = new Intent(AppContext.getContext(), JunkAlertActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_CLEAR_TOP | Intent
                        .FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                intent.putExtra("EXTRA_CONTENT_NAME", getContentName());

                FileSizeFormatter formatter = new FileSizeFormatter(totalJunkSize);

                String deDescTitle = AppContext.getContext().getString(2131821251, formatter.text);
                int length = formatter.text.length();
                int deindex = deDescTitle.indexOf(formatter.text);
                SpannableString spannebleDes = new SpannableString(deDescTitle);

                spannebleDes.setSpan(new ForegroundColorSpan(0xFF4285F4), deindex,  length + deindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Passed as a CharSequence so the coloured size span reaches the alert's headline.
                intent.putExtra("EXTRA_JUNK_DESC_HEAD", spannebleDes);
                intent.putExtra("EXTRA_JUNK_DESC_SUB", AppContext.getContext().getString(2131820807));

                AppContext.getContext().startActivity(intent);
                break;
            case 3:
                PlacementThreeStats.record();
                final String placementName3 = "UserPresentDelayed";
                reportDisplay(placementName3, "Banner");

                View bannerView = LayoutInflater.from(AppContext.getContext())
                        .inflate(2131493019, null);
                ((ImageView) bannerView.findViewById(R.id.icon)).setImageResource(2131230878);

                TextView desTitle = (TextView) bannerView.findViewById(2131362352);
                FileSizeFormatter formatter2 = new FileSizeFormatter(totalJunkSize);

                String deDescTitle2 = AppContext.getContext().getString(2131821251, formatter2.text);
                int length2 = formatter2.text.length();
                int deIndex2 = deDescTitle2.indexOf(formatter2.text);
                SpannableString spannebleDes2 = new SpannableString(deDescTitle2);
                spannebleDes2.setSpan(new ForegroundColorSpan(0xFF4285F4), deIndex2, deIndex2 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                desTitle.setText(spannebleDes2);
                ((TextView) bannerView.findViewById(2131362353)).setText(AppContext.getContext().getString(2131820807));
                // This view only closes the banner; the action button below also opens
                // MainActivity, sets EventLogger state 3 and logs a click.
                bannerView.findViewById(2131362110).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerManager.getInstance().dismiss();
                    }
                });
                bannerView.findViewById(2131362199).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerManager.getInstance().dismiss();

                        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);

                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                                .FLAG_ACTIVITY_CLEAR_TOP | Intent
                                .FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName3 + "_" +
                                getContentName());
                        AppContext.getContext().startActivity(intent);
                        EventLogger.setState(3);
                        EventTracker.logEvent("External_Content_Clicked", true, new String[]{
                                "Placement_Content", placementName3 + "_" + getContentName(),
                                "Placement_Content_Controller", placementName3 + "_" +
                                getContentName() + "_Banner"});
                    }
                });
                BannerManager.getInstance().show(bannerView);
                break;
            default:
                break;
        }
    }

    @Override
    public final String getContentName() {
        // 指定内容名称
        return "JunkExternalJunkFound";
    }

}
