/*
 * Decides whether to push a notification inviting the user to boost memory, and posts it. The
 * BoostContentItem overload of checkValid2 runs a chain of gates: trigger state, the
 * notification-boost setting, time since the last real clean, remote-config switches, and the
 * hourly interval and daily cap kept in preferences. It then queries running apps on a pool thread
 * and compares their count to a configured trigger number. It leaves triggerType, displayCount and
 * memoryApps set for the display methods. show and markShown log and persist the view, post a
 * notification built around memoryApps' size, then empty the list; onUserPresent does this only
 * for trigger type 1 but empties the list in every case. The other two checkValid2 overloads
 * report false.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.facebook.R;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

public final class AppBoostExternalContent implements DisconnectedContent,
        BatteryStatusPlacement, BoostContentItem {
    /**
     * State code read by checkValid2 from EventLogger; -1 makes the content invalid, and
     * onUserPresent posts only when it is 1.
     */
    private int triggerType;

    /**
     * Daily display tally, loaded and advanced in checkValid2 but written back only by
     * reportContentViewed, so a passed check that is never shown leaves the stored value
     * unchanged.
     */
    private int displayCount;

    /**
     * Running apps found by the last passing check; filled on a pool thread, read for its size
     * when the notification is built, and emptied only by the three display methods.
     */
    List<HSAppMemory> memoryApps = new ArrayList<>();


    /**
     * 显示外部通知推送
     */
    private void sendExternalNotification(String placementName) {
        // The count is used twice: formatted into the hint text and searched for as the digits to
        // highlight.
        int appSize = memoryApps.size();

        Intent onClickIntent = new Intent(AppContext.getContext(), MainActivity.class);
        onClickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Extras tell the main screen to open the memory function and carry placement and content
        // names for its analytics; the external push name joins them, e.g.
        // "BatteryStatusChanged_BoostExternalUserPresentAppBoost".
        onClickIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");

        onClickIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        onClickIntent.putExtra("EXTRA_PLACEMENT_NAME", placementName);
        onClickIntent.putExtra("EXTRA_CONTENT_NAME", getContentName());
        onClickIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        onClickIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_" + getContentName());

        // The request code equals the notification id, and FLAG_UPDATE_CURRENT replaces the extras
        // of an existing matching PendingIntent, so the latest placement name wins.
        PendingIntent onClickPendingIntent = PendingIntent.getActivity(
                AppContext.getContext(), 803018, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews customView = new RemoteViews(AppContext.getContext().getPackageName(), 2131493291);

        Bitmap iconBitmap = BitmapUtils.getBitmap(AppContext.getContext(),
                2131231765,
                BitmapUtils.dpToPx(AppContext.getContext(), 40),
                BitmapUtils.dpToPx(AppContext.getContext(), 40));
        customView.setImageViewBitmap(R.id.icon, iconBitmap);

        // Formats the count into the hint string and colors the first place its digits occur; with
        // 7 apps numStr is "7" and the span covers that one character. If the digits are absent,
        // indexOf gives -1 and the text stays uncolored.
        String hintText = String.format(AppContext.getContext().getResources().getString(2131821021), appSize);
        String numStr = String.valueOf(appSize);
        int index = hintText.indexOf(numStr);
        SpannableString ss = new SpannableString(hintText);
        if (index >= 0) {
            @ColorInt
            int textColor = AppContext.getContext().getResources().getColor(2131100046);
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(textColor);
            ss.setSpan(highlightSpan, index, index + numStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        customView.setTextViewText(R.id.title, ss);

        String buttonText = AppContext.getContext().getString(2131821018);
        customView.setTextViewText(R.id.button, buttonText);
        // The button and the notification body share one PendingIntent, so both open the same
        // screen with the same extras.
        customView.setOnClickPendingIntent(R.id.button, onClickPendingIntent);

        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "MemoryBoost")
                .setSmallIcon(2131231388)
                .setContent(customView);
        builder.setContentIntent(onClickPendingIntent);
        builder.setAutoCancel(true);
        builder.setWhen(0L);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        final int NOTIFICATION_ID_USER_PRESEN_EXTERNAL_NOTIFICATION = 803018;
        // Cancelling the same id first removes any earlier copy, so the new one is posted fresh
        // rather than updated in place.
        notificationManager.cancel(NOTIFICATION_ID_USER_PRESEN_EXTERNAL_NOTIFICATION);
        notificationManager.notify(NOTIFICATION_ID_USER_PRESEN_EXTERNAL_NOTIFICATION, notification);
        AutopilotController.logAppEvent("external_content_sent");
    }

    /**
     * 这里上报每个内容的使用详情，用于统计和计算
     *
     * @param placementName 推送展示的 placement 名
     * @param controllerName 触发展示内容的入口
     */
    private void reportContentViewed(String placementName, String controllerName) {
        // Logs the view with the placement-content and controller keys plus the SDK level, e.g.
        // "BatteryDisconnected_BoostExternalUserPresentAppBoost_Notification", then stores
        // displayCount and the current time, which the next check reads for the daily cap and the
        // interval.
        EventTracker.logEvent("External_Content_Viewed", true,
                new String[]{"Placement_Content", placementName + "_" + getContentName(),
                        "Placement_Content_Controller", placementName + "_" + getContentName() + '_' + controllerName,
                        "osversion", Build.VERSION.SDK_INT + ""});

        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_boost_external_content");
        prefs.putInt("PREF_KEY_APP_BOOST_DISPLAY_COUNT", displayCount);
        prefs.putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
    }

    @Override
    public void checkValid2(DisconnectedContent.ValidityCallback callback) {
        callback.onValidityChecked(false);
    }

    @Override
    public void checkValid2(BatteryStatusPlacement.ContentValidityCallback callback) {
        callback.onResult(false);
    }

    @Override
    public void checkValid2(final BoostContentItem.ValidityCallback callback) {
        // Read fresh on every check and kept for onUserPresent, which acts on the value from the
        // check before it.
        triggerType = EventLogger.getState();

        if (triggerType == -1) {
            callback.onValidity(false);
        } else {
            // Wrapper forwarding the decision; each early return below answers false through it on
            // the calling thread, while the final answer comes from the pool thread.
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(boolean needShow) {
                    callback.onValidity(needShow);
                }
            };

            if (!AutoBoosterUtils.isNotificationBoostOn(AppContext.getContext())) {
                resultCallback.onResult(false);
                return;
            }
            // Blocks the push within 30 minutes (1,800,000 ms) of the last real clean; a clean 10
            // minutes ago gives false.
            if ((System.currentTimeMillis() - CleanRecordUtils.getRealCleanTime()) < 1000 * 60 * 30) {
                resultCallback.onResult(false);
                return;
            }
            if (!RemoteConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "RestartApps", "Enable")) {
                resultCallback.onResult(false);
                return;
            }

            PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_boost_external_content");
            final long lastShowTime = prefs.getLong("PREF_KEY_LAST_DISPLAY_TIME", 0L);
            displayCount = prefs.getInt("PREF_KEY_APP_BOOST_DISPLAY_COUNT", 0);
            final int timeIntervalInHour = RemoteConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "TimeIntervalInHour");
            // Hours become milliseconds in int arithmetic: 6 hours is 21,600,000 ms, so a display
            // 5 hours ago fails. Because of <=, an elapsed time exactly equal to the interval also
            // fails.
            if ((System.currentTimeMillis() - lastShowTime) <= timeIntervalInHour * 60 * 60 * 1000) {
                resultCallback.onResult(false);
                return;
            }

            final int displayCountLimitPerDay = RemoteConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "RestartApps", "DisplayCountLimitPerDay");
            // On the same day as the last display the count must be below the cap and is then
            // advanced; with a cap of 2 and a count of 1 it becomes 2 and passes, and the next
            // same-day check fails. A new day restarts the count at 1.
            if (DateUtil.isSameDay(System.currentTimeMillis(), lastShowTime)) {
                if (displayCount >= displayCountLimitPerDay) {
                    resultCallback.onResult(false);
                    return;
                }

                ++displayCount;
            } else {
                displayCount = 1;
            }

            final int triggerNumber = RemoteConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "RestartApps", "TriggerNumber");

            // The app query runs off the calling thread, so the final answer reaches the callback
            // on a pool thread.
            ThreadPoolManager.getInstance().executor.execute(new Runnable() {
                @Override
                public void run() {
                    List<HSAppMemory> runningMemoryApp = AppMemoryQuery.query(HSAppMemory.class, AppFilterConfig.createCleanFilter());
                    new StringBuilder("AppBoostExternalContent isContentValid() memoryAppList.size() = ").append(runningMemoryApp.size());
                    // With a trigger number of 3 and 5 running apps, all 5 are appended, the clean
                    // state is reset and the check passes; appending rather than replacing means
                    // repeated passing checks without a display grow the list.
                    if (runningMemoryApp.size() >= triggerNumber) {
                        memoryApps.addAll(runningMemoryApp);
                        // 检测到后台有正在运行的应用，重置清理状态
                        CleanRecordUtils.resetCleanState();
                        resultCallback.onResult(true);
                    } else {
                        resultCallback.onResult(false);
                    }
                }
            });

        }
    }

    /**
     * Both battery entry points first record the push in BatteryChargeStats, then log, post and
     * clear under their own placement name.
     */
    @Override
    public void markShown() {
        BatteryChargeStats.recordPushSent();
        reportContentViewed("BatteryDisconnected", "Notification");
        sendExternalNotification("BatteryDisconnected");
        memoryApps.clear();
    }

    @Override
    public void show() {
        BatteryChargeStats.recordPushSent();
        reportContentViewed("BatteryStatusChanged", "Notification");
        sendExternalNotification("BatteryStatusChanged");
        memoryApps.clear();
    }

    @Override
    public void onUserPresent() {
        // Only trigger type 1 records the screen state and posts under "UserPresentDelayed"; any
        // other value just clears the collected apps.
        switch (triggerType) {
            case 1:
                ScreenStateTracker.record();
                reportContentViewed("UserPresentDelayed", "Notification");
                sendExternalNotification("UserPresentDelayed");
                break;
            default:
                break;
        }
        memoryApps.clear();
    }

    @Override
    public String getContentName() {
        // Fixed name joined into the analytics keys and the notification extras.
        return "BoostExternalUserPresentAppBoost";
    }

    /**
     * Internal callback that lets every gate answer through one path before reaching the outer
     * callback.
     */
    interface ResultCallback {
        void onResult(boolean needShow);
    }
}
