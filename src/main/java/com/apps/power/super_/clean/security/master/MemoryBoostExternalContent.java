/*
 * Decides whether a memory-boost push notification is due and posts it. Of the three checkValid2
 * overloads, only the BoostContentItem one can answer true. It walks a chain of gates (trigger
 * state, user setting, time since the last clean, a remote-config switch, the display interval and
 * a daily cap), then starts a memory scan and passes when the summed size reaches the configured
 * threshold. The check leaves boostTriggerType, displayCount and memorySize on the instance.
 * markShown, show and onUserPresent read them to log the view, save the count and fill the
 * notification, so a check must finish before a show.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.facebook.R;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

/**
 * A memory boost external content.
 */
public final class MemoryBoostExternalContent implements DisconnectedContent, BatteryStatusPlacement, BoostContentItem {

    /**
     * Copied from EventLogger.getState() during the check, and onUserPresent posts only when it is
     * 1.
     */
    private int boostTriggerType;
    /**
     * The count this showing will have; it is worked out in the check and written to preferences
     * only when the content is actually shown.
     */
    private int displayCount;
    /**
     * Running total of the scanned records' sizes. onSucceeded adds to it with +=, so it has to be
     * zeroed between scans, which each show path and the below-threshold branch do.
     */
    long memorySize = 0;

    @Override
    public String getContentName() {
        return "BoostExternalUserPresentMemoryBoost";
    }

    @Override
    public void markShown() {
        // This path reports the BatteryDisconnected placement, whereas show reports
        // BatteryStatusChanged.
        BatteryChargeStats.recordPushSent();
        recordViewed("BatteryDisconnected", "Notification");
        showNotification("BatteryDisconnected");
        memorySize = 0;
    }

    @Override
    public void show() {
        BatteryChargeStats.recordPushSent();
        recordViewed("BatteryStatusChanged", "Notification");
        showNotification("BatteryStatusChanged");
        memorySize = 0;
    }

    @Override
    public void onUserPresent() {
        // Any state other than 1 posts nothing here, but memorySize is still cleared.
        switch (boostTriggerType) {
            case 1:
                ScreenStateTracker.record();
                recordViewed("UserPresentDelayed", "Notification");
                showNotification("UserPresentDelayed");
                break;
            default:
                break;
        }
        memorySize = 0;
    }

    private void showNotification(final String placementName) {
        Intent mainIntent = new Intent(AppContext.getContext(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mainIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
        mainIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        mainIntent.putExtra("EXTRA_PLACEMENT_NAME", placementName);
        mainIntent.putExtra("EXTRA_CONTENT_NAME", "BoostExternalUserPresentMemoryBoost");
        mainIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        mainIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_BoostExternalUserPresentMemoryBoost");
        // Request code and notification id are both 803019, distinct from the RAM content's
        // 803020, so the two do not replace each other; FLAG_UPDATE_CURRENT refreshes the extras
        // of an existing pending intent with this code.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 803019, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.notification_base_layout);
        Bitmap largeIcon = BitmapUtils.getBitmap(AppContext.getContext(), R.drawable.ic_boost_active, BitmapUtils.dpToPx(AppContext.getContext(), 40), BitmapUtils.dpToPx(AppContext.getContext(), 40));
        contentView.setImageViewBitmap(R.id.icon, largeIcon);
        // memorySize must still hold the scan total here, which is why the show paths call this
        // before zeroing it.
        FileSizeFormatter formatter = new FileSizeFormatter(memorySize);
        String text = String.format(AppContext.getContext().getString(R.string.notification_memory_used_content), formatter.text);
        // Tints the formatted size within the sentence, and when indexOf returns -1 the text is
        // posted uncoloured.
        int startIndex = text.indexOf(formatter.text);
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(AppContext.getContext().getResources().getColor(R.color.boost_numbers));
        if (startIndex >= 0) {
            ss.setSpan(span, startIndex, startIndex +formatter.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        contentView.setTextViewText(R.id.notification_content, ss);
        contentView.setTextViewText(R.id.notification_title, AppContext.getContext().getString(R.string.battery_used_notification_title));
        contentView.setTextViewText(R.id.notification_boost_now, AppContext.getContext().getString(R.string.boost_now));
        // The boost button and the notification body fire the same pending intent.
        contentView.setOnClickPendingIntent(R.id.notification_boost_now, pendingIntent);

        NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "MemoryBoost")
                .setSmallIcon(R.drawable.ic_notification).setCustomBigContentView(contentView);

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        Notification notification = builder.setWhen(0L).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Cancelling first removes any earlier copy, so the notification is posted afresh instead
        // of being updated in place.
        manager.cancel(803019);
        manager.notify(803019, notification);

        AutopilotController.recordEvent("external_content_sent");
    }

    /**
     * Logs a view with the SDK level attached, then saves the time and count.
     * PREF_KEY_LAST_DISPLAY_TIME is also written by RamBoostExternalContent, so showing either one
     * restarts the interval for both, while each keeps its own count key.
     */
    private void recordViewed(final String placementName, final String controllerName) {
        EventTracker.logEvent("External_Content_Viewed", true,
                new String[]{"Placement_Content", placementName + "_BoostExternalUserPresentMemoryBoost", "Placement_Content_Controller",
                        placementName + "_BoostExternalUserPresentMemoryBoost" + "_" + controllerName, "osversion", android.os.Build.VERSION.SDK_INT + ""});

        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_boost_external_content");
        prefs.putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
        prefs.putInt("PREF_KEY_MEMORY_USED_DISPLAY_COUNT", displayCount);
    }

    @Override
    public void checkValid2(DisconnectedContent.ValidityCallback callback) {
        // Checks made through this interface always report false.
        callback.onValidityChecked(false);
    }

    @Override
    public void checkValid2(BatteryStatusPlacement.ContentValidityCallback callback) {
        callback.onResult(false);
    }

    @Override
    public void checkValid2(BoostContentItem.ValidityCallback callback) {
        // States -1 and 3 reject at once, and the saved value later also steers onUserPresent.
        boostTriggerType = EventLogger.getState();
        if (boostTriggerType == -1) {
            callback.onValidity(false);
            return;
        }

        if (boostTriggerType == 3) {
            callback.onValidity(false);
            return;
        }
        // Every later exit reports through this wrapper, including the scan listener's result.
        BooleanCallback booleanCallback = new BooleanCallback() {
            @Override
            public void onResult(boolean bool) {
                callback.onValidity(bool);
            }

        };

        if (!AutoBoosterUtils.isNotificationBoostOn(AppContext.getContext())) {
            booleanCallback.onResult(false);
            return;
        }

        long lastCleanTime = CleanRecordUtils.getRealCleanTime();
        long diff = System.currentTimeMillis() - lastCleanTime;
        if (diff < 1800000L) { // Cleaned within the last 30 minutes
            booleanCallback.onResult(false);
            return;
        }

        // The default is false, so this content stays off unless remote config enables it.
        if (!RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Boost", "MemoryUsed", "Enable"})) {
            booleanCallback.onResult(false);
            return;
        }

        final PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_boost_external_content");
        final long lastDisplayTime = prefs.getLong("PREF_KEY_LAST_DISPLAY_TIME", 0L);
        displayCount = prefs.getInt("PREF_KEY_MEMORY_USED_DISPLAY_COUNT", 0);

        // Configured hours become milliseconds in int arithmetic before widening, so 2 gives
        // 7,200,000. With the default of 0, any time at all since the last display passes.
        long displayInterval = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule",
                "ExternalContent", "Boost", "TimeIntervalInHour"}) * 60 * 60 * 1000;

        if (System.currentTimeMillis() - lastDisplayTime <= displayInterval) {
            booleanCallback.onResult(false);
            return;
        }

        int displayCountLimitPerDay = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent",
                "Boost", "MemoryUsed", "DisplayCountLimitPerDay"});

        // With a limit of 3, a stored 2 from today becomes 3 and continues, while a stored 3
        // rejects. A count from an earlier day restarts at 1, and the default limit of 0 blocks a
        // second showing on the same day. The new count stays in memory until recordViewed saves
        // it.
        boolean isSameDay = DateUtil.isSameDay(System.currentTimeMillis(), lastDisplayTime);
        if (isSameDay) {
            if (displayCount >= displayCountLimitPerDay) {
                booleanCallback.onResult(false);
                return;
            } else {
                displayCount = displayCount + 1;
            }
        } else {
            displayCount = 1;
        }

        final int memoryUsedTriggerValue = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent",
                "Boost", "MemoryUsed", "TriggerValue"});

        // The answer arrives through this listener rather than as this method's return value.
        MemoryCleanManager.Holder.getInstance().startScan(new MemoryCleanManager.CleanListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onSucceeded(List<HSAppMemory> records, long duration) {
                for (HSAppMemory record : records) {
                    memorySize += record.getSize();
                }

                // Integer division by 1048576 (2^20) before comparing: a total of 314,572,800
                // gives 300, which passes a trigger of 250.
                if (memorySize / 1048576 >= memoryUsedTriggerValue) {
                    // The clean state is reset only on success, and memorySize is kept for the
                    // notification text.
                    CleanRecordUtils.resetCleanState();
                    booleanCallback.onResult(true);
                } else {
                    booleanCallback.onResult(false);
                    // Zeroing the total on a miss keeps the next scan from adding to stale sizes.
                    memorySize = 0;
                }
            }

            @Override
            public void onProgressUpdated(int progress, int total, HSAppMemory appInfo) {

            }

            @Override
            public void onFailed(int lastClean, String normalText) {
                // A scan failure reports false and leaves memorySize as it was.
                booleanCallback.onResult(false);
            }
        });
    }

    /**
     * Lets the early gates and the asynchronous scan result share one reporting path.
     */
    interface BooleanCallback {
        void onResult(boolean bool);
    }
}
