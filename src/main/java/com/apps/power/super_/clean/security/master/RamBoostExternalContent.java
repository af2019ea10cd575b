/*
 * Decides whether a RAM-usage boost notification is due and posts it. Only the BoostContentItem
 * check can succeed. Inside a do-while(false) it breaks out at the first failing gate (user
 * setting, time since the last clean, a remote-config switch, the display interval, the daily
 * cap). Otherwise it computes current RAM use as a percentage and passes when that reaches the
 * configured threshold, and a single callback after the loop reports the outcome. The check leaves
 * boostTriggerType, displayCount and ramUsedPercent on the instance for markShown, show and
 * onUserPresent, which log, save the count, post the notification and then zero the percentage.
 */
package com.apps.power.super_.clean.security.master;

import android.support.v4.app.NotificationCompat;
import com.apps.power.clean.security.master.MainActivity;
import com.apps.power.clean.security.master.BitmapUtils;
import com.apps.power.clean.security.master.*;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import com.facebook.R;

/**
 * An external content that shows a RAM boost notification.
 */
public final class RamBoostExternalContent implements DisconnectedContent, BatteryStatusPlacement, BoostContentItem {

    /**
     * Set from EventLogger.getState() in the check, where only -1 is rejected; onUserPresent posts
     * only when it is 1.
     */
    private int boostTriggerType;
    /**
     * The next count for today, stored under PREF_RAM_BOOST_DISPLAY_COUNT only once the
     * notification is shown.
     */
    private int displayCount;
    /**
     * Filled by the check and read by showNotification, and every show path zeroes it afterwards.
     */
    private int ramUsedPercent;

    @Override
    public String getContentName() {
        return "BoostExternalUserPresentRamBoost";
    }

    @Override
    public void markShown() {
        BatteryChargeStats.recordPushSent();
        recordViewed("BatteryStatusChanged", "Notification");
        showNotification("BatteryStatusChanged");
        ramUsedPercent = 0;
    }

    @Override
    public void show() {
        BatteryChargeStats.recordPushSent();
        recordViewed("BatteryStatusChanged", "Notification");
        showNotification("BatteryStatusChanged");
        ramUsedPercent = 0;
    }

    @Override
    public void onUserPresent() {
        switch (boostTriggerType) {
            case 1:
                ScreenStateTracker.record();
                recordViewed("UserPresentDelayed", "Notification");
                showNotification("UserPresentDelayed");
                break;
            default:
                break;
        }
        ramUsedPercent = 0;
    }

    private void showNotification(final String placementName) {
        Intent mainIntent = new Intent(AppContext.getContext(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mainIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
        mainIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        mainIntent.putExtra("EXTRA_PLACEMENT_NAME", placementName);
        mainIntent.putExtra("EXTRA_CONTENT_NAME", "BoostExternalUserPresentRamBoost");
        mainIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        mainIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_BoostExternalUserPresentRamBoost");
        // Using 803020 as both the request code and the notification id keeps this notification
        // apart from the memory one's 803019.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 803020, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.notification_base_layout);
        Bitmap largeIcon = BitmapUtils.getBitmap(AppContext.getContext(), R.drawable.ic_boost_active, BitmapUtils.dpToPx(AppContext.getContext(), 40), BitmapUtils.dpToPx(AppContext.getContext(), 40));
        contentView.setImageViewBitmap(R.id.icon, largeIcon);
        // The message is formatted from the percentage saved by the last passing check.
        contentView.setTextViewText(R.id.notification_content, String.format(AppContext.getContext().getString(R.string.show_ram_notification_message), ramUsedPercent));
        contentView.setTextViewText(R.id.notification_title, AppContext.getContext().getString(R.string.show_ram_notification_title));
        contentView.setTextViewText(R.id.notification_boost_now, AppContext.getContext().getString(R.string.boost_now));
        contentView.setOnClickPendingIntent(R.id.notification_boost_now, pendingIntent);

        NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "MemoryBoost")
                .setSmallIcon(R.drawable.ic_notification).setCustomBigContentView(contentView);

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        Notification notification = builder.setWhen(0L).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Cancel then notify reposts the notification rather than updating an earlier copy.
        manager.cancel(803020);
        manager.notify(803020, notification);

        AutopilotController.recordEvent("external_content_sent");
    }

    private void recordViewed(final String placementName, final String controllerName) {
        EventTracker.logEvent("External_Content_Viewed", true,
                new String[]{"Placement_Content", placementName + "_BoostExternalUserPresentRamBoost", "Placement_Content_Controller",
                        placementName + "_BoostExternalUserPresentRamBoost" + "_" + controllerName, "osversion", android.os.Build.VERSION.SDK_INT + ""});
        // This time key is shared with the memory content, so showing either one delays both by
        // the configured interval.
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_boost_external_content");
        prefs.putInt("PREF_RAM_BOOST_DISPLAY_COUNT", displayCount);
        prefs.putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
    }

    @Override
    public void checkValid2(final DisconnectedContent.ValidityCallback externalCallback) {
        // Checks made through this interface always report false.
        externalCallback.onValidityChecked(false);
    }

    @Override
    public void checkValid2(final BatteryStatusPlacement.ContentValidityCallback externalCallback) {
        externalCallback.onResult(false);
    }

    @Override
    public void checkValid2(final BoostContentItem.ValidityCallback callback) {
        boostTriggerType = EventLogger.getState();
        // Unlike the memory content, state 3 is not rejected here.
        if (boostTriggerType == -1) {
            callback.onValidity(false);
            return;
        }

        // This is condition for external content trigger.
        boolean isValid = false;
        do { // This do-while body is to get early break.
            if (!AutoBoosterUtils.isNotificationBoostOn(AppContext.getContext())) {
                break;
            }

            long lastCleanTime = CleanRecordUtils.getRealCleanTime();
            long diff = System.currentTimeMillis() - lastCleanTime;
            if (diff < 1800000L) { // Cleaned within the last 30 minutes
                break;
            }

            if (!RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Boost", "RAMUsed",
                    "Enable"})) {
                break;
            }

            final PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_boost_external_content");
            final long lastDisplayTime = prefs.getLong("PREF_KEY_LAST_DISPLAY_TIME", 0L);
            // This content's own counter, kept apart from the memory content's count key.
            displayCount = prefs.getInt("PREF_RAM_BOOST_DISPLAY_COUNT", 0);

            // Hours become milliseconds in int arithmetic, so 3 becomes 10,800,000. The default of
            // 0 only requires that some time has passed since the last display.
            long displayInterval = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule",
                    "ExternalContent", "Boost", "TimeIntervalInHour"}) * 60 * 60 * 1000;
            if (System.currentTimeMillis() - lastDisplayTime <= displayInterval) {
                break;
            }

            int displayCountLimitPerDay = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent",
                    "Boost", "RAMUsed", "DisplayCountLimitPerDay"});

            // Same-day counting works as in the memory content: below the limit the count rises by
            // one, at or above it the check fails, and a new day restarts at 1.
            boolean isSameDay = DateUtil.isSameDay(System.currentTimeMillis(), lastDisplayTime);
            if (isSameDay) {
                if (displayCount >= displayCountLimitPerDay) {
                    break;
                } else {
                    displayCount = displayCount + 1;
                }
            } else {
                displayCount = 1;
            }

            final int triggerPercentage = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent",
                    "Boost", "RAMUsed", "TriggerPercentage"});
            // Used memory over total, times 100, truncated: a total of 4,000 with 1,000 available
            // gives 3,000 / 4,000 * 100 = 75.
            ramUsedPercent = (int) ((double) (MemoryUtils.getTotalMemory() - MemoryUtils.getAvailableMemory()) / MemoryUtils.getTotalMemory() * 100);
            new StringBuilder("ramUsedPercent is ").append(ramUsedPercent);
            // The default trigger of 0 lets any reading pass once the earlier gates have passed.
            if (ramUsedPercent >= triggerPercentage) {
                // The clean state is reset only when the content is about to be reported valid.
                CleanRecordUtils.resetCleanState();
                isValid = true;
            }

        } while (false);
        // Every path except the -1 state ends with this one report.
        callback.onValidity(isValid);
    }
}
