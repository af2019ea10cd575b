/*
 * Decides when to push a battery over-consumption prompt, and delivers it either as a notification
 * or as a full-screen alert. The real check reads EventLogger state, remote config, clean history
 * and a display log kept in the optimizer_battery_over_consumed_external_content preferences. It
 * then asks the shared BatteryScanHelper for scanned apps, starting a scan only when there is
 * neither a fresh result nor a scan already running. The displayCount the check computes lives in
 * the field and is written back only by recordDisplay, so a check is expected before each display.
 * showNotification alternates between two notification layouts through DisplayState, and
 * onUserPresent hands the scanned list to BatteryOverConsumedActivity in the alert state.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.facebook.R;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One object serves four placements. Only the user-present-delayed placement runs a real check:
 * the other three report invalid.
 */
public final class BatteryExternalContent implements DisconnectedContent, BatteryLevelPlacement, BatteryStatusPlacement, BoostContentItem {
    /**
     * Holds the display count for the current day as computed by the last BoostContentItem check,
     * counting the display that check allows. Every show path persists it, so paths that never ran
     * that check store the leftover value, which is 0 on a fresh object.
     */
    private int displayCount;

    @Override
    public final void checkValid2(DisconnectedContent.ValidityCallback callback) {
        callback.onValidityChecked(false);
    }

    @Override
    public final void checkValid2(BatteryLevelPlacement.ValidityCallback callback) {
        callback.onChecked(false);
    }

    @Override
    public final void checkValid2(BatteryStatusPlacement.ContentValidityCallback callback) {
        callback.onResult(false);
    }

    @Override
    public final void checkValid2(final BoostContentItem.ValidityCallback callback) {
        // State -1 turns this content off. onUserPresent posts the notice in state 1 and opens the
        // alert in state 2.
        switch (EventLogger.getState()) {
            case -1: {
                callback.onValidity(false);
                break;
            }
            default: {
                // Every branch below reports through this wrapper once, either synchronously or
                // after the scan finishes.
                final ResultCallback resultCallback = new ResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        callback.onValidity(result);
                    }
                };
                // An unsupported device or a disabled remote flag (default false) ends the check
                // before any stored state is read.
                if (!DeviceUtils.isSupported()) {
                    resultCallback.onResult(false);
                    return;
                }
                boolean enable = RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Battery", "ConsumingBattery", "Enable"});
                if (!enable) {
                    resultCallback.onResult(false);
                    return;
                }
                long currentTime = System.currentTimeMillis();
                long lastRealCleanTime = CleanSessionPrefs.getInstance().getRealCleanTime();
                // A real clean within the last 30 minutes (1,800,000 ms) blocks the prompt.
                if ((currentTime - lastRealCleanTime) < 30 * 60 * 1000) {
                    resultCallback.onResult(false);
                    return;
                }

                PreferenceStore sp = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_over_consumed_external_content");
                long lastDisplayTime = sp.getLong("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_TIME", 0);
                displayCount = sp.getInt("PREF_KEY_BATTERY_OVER_CONSUMED_DISPLAY_COUNT", 0);
                // TimeIntervalInHour defaults to 0, which blocks only a repeat with no time
                // elapsed. With 2 hours, a display 1 hour ago fails, because 3,600,000 <=
                // 7,200,000.
                int timerInterval = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Battery", "TimeIntervalInHour"});
                if (System.currentTimeMillis() - lastDisplayTime <= timerInterval * 60 * 60 * 1000) {
                    resultCallback.onResult(false);
                    return;
                }

                // Check displayCountLimitPerDay
                int displayCountLimitPerDay = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Battery", "ConsumingBattery", "DisplayCountLimitPerDay"});
                // On the same day as the last display, the stored count must be below the limit
                // and is then raised by one; on a new day the count restarts at 1. With limit 3
                // and a stored 2, the count becomes 3 and passes, and the next same-day check sees
                // 3 >= 3 and fails. The default limit 0 blocks every repeat on the same day.
                if (DateUtil.isSameDay(System.currentTimeMillis(), lastDisplayTime)) {
                    if (displayCount >= displayCountLimitPerDay) {
                        resultCallback.onResult(false);
                        return;
                    }
                    displayCount++;
                } else {
                    displayCount = 1;
                }

                // check trigger number
                BatteryScanHelper.ScanCallback scanCallback = new BatteryScanHelper.ScanCallback() {
                    @Override
                    public void onSucceeded2(List<HSAppUsageInfo> list) {
                        // The check is valid once the scan finds at least TriggerNumber apps; the
                        // default 0 accepts any list, even an empty one. A positive result first
                        // calls BatterySaveHelper.resetBatteryState, then reports true.
                        int triggerNumber = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Battery", "ConsumingBattery", "TriggerNumber"});
                        if (list.size() >= triggerNumber) {
                            BatterySaveHelper.resetBatteryState();
                            resultCallback.onResult(true);
                        } else {
                            StringBuilder sb = new StringBuilder("BatteryOverConsumedExternalContent ContentBatteryScanHelper onSucceeded() ");
                            sb.append("restartAppsCount is not enough.");
                            sb.append("restartAppsCount = ");
                            sb.append(list.size());
                            resultCallback.onResult(false);
                        }
                    }

                    @Override
                    public void onFailed() {
                        resultCallback.onResult(false);
                    }
                };
                // Shared scan state: 2 means a scan is running, so this check only queues its
                // callback. 3 means the last scan succeeded, and that result is reused if it is at
                // most 60 seconds (60,000 ms) old. Anything else starts a new scan: 1 at start, 4
                // after a failure, or a stale 3.
                final BatteryScanHelper scanHelper = BatteryScanHelper.InstanceHolder.instance;
                StringBuilder sb = new StringBuilder("ContentBatteryScanHelper scanBattery() called on ");
                sb.append(scanHelper.scanState);
                if (scanHelper.scanState == 2) {
                    scanHelper.pendingCallbacks.add(scanCallback);
                } else {
                    if (scanHelper.scanState == 3) {
                        if (System.currentTimeMillis() - scanHelper.lastScanTime <= 60 * 1000) {
                            StringBuilder sb2 = new StringBuilder("last result is valid ");
                            sb2.append("list.size = ");
                            sb2.append(scanHelper.scannedApps.size());
                            sb2.append(".");
                            // Each callback receives its own copy, so its list does not change
                            // when a later scan replaces scannedApps.
                            scanCallback.onSucceeded2(new CopyOnWriteArrayList<>(scanHelper.scannedApps));
                            return;
                        }
                    }
                    // State and queue are set before the scan starts, so checks that arrive while
                    // it runs join pendingCallbacks instead of starting a second scan.
                    scanHelper.scanState = 2;
                    scanHelper.pendingCallbacks.add(scanCallback);
                    AppScanner.ScannerInstance.getInstance().setFilter(AppFilterConfig.createSafeFilter());
                    AppScanner.ScannerInstance.getInstance().scan(new AppScanner.ScanListener() {
                        @Override
                        public void onSucceeded(List<HSAppUsageInfo> list) {
                            // On success this records the time and state 3, replaces scannedApps
                            // with the new list, gives each queued callback a copy, then empties
                            // the queue.
                            scanHelper.lastScanTime = System.currentTimeMillis();
                            scanHelper.scanState = 3;
                            scanHelper.scannedApps.clear();
                            scanHelper.scannedApps.addAll(list);
                            StringBuilder sb = new StringBuilder("ContentBatteryScanHelper scanBattery ");
                            sb.append("succeed, list.size = ");
                            sb.append(scanHelper.scannedApps.size());
                            sb.append(".");
                            for (BatteryScanHelper.ScanCallback callback : scanHelper.pendingCallbacks) {
                                callback.onSucceeded2(new CopyOnWriteArrayList<>(scanHelper.scannedApps));
                            }
                            scanHelper.pendingCallbacks.clear();
                        }

                        @Override
                        public void onFailed(int i, String str) {
                            StringBuilder sb = new StringBuilder("ContentBatteryScanHelper scanBattery ");
                            sb.append("onFailed(");
                            sb.append(i);
                            sb.append(",");
                            sb.append(str);
                            sb.append(").");
                            // Failure also stamps lastScanTime but sets state 4, which the code
                            // above does not reuse, so the next check scans again; each queued
                            // callback reports invalid.
                            scanHelper.lastScanTime = System.currentTimeMillis();
                            scanHelper.scanState = 4;
                            for (BatteryScanHelper.ScanCallback callback : scanHelper.pendingCallbacks) {
                                callback.onFailed();
                            }
                            scanHelper.pendingCallbacks.clear();
                        }
                    });
                }
            }
        }
    }

    /**
     * The three other placements share one delivery path: count the push, record the display under
     * their own placement name, then post the notification. None of them runs the BoostContentItem
     * check.
     */
    @Override
    public final void markShown() {
        BatteryChargeStats.recordPushSent();
        recordDisplay("BatteryDisconnected", "Notification");
        showNotification("BatteryDisconnected");
    }

    @Override
    public final void show3() {
        BatteryChargeStats.recordPushSent();
        recordDisplay("BatteryLevelChanged", "Notification");
        showNotification("BatteryLevelChanged");
    }

    @Override
    public final void show() {
        BatteryChargeStats.recordPushSent();
        recordDisplay("BatteryStatusChanged", "Notification");
        showNotification("BatteryStatusChanged");
    }

    /**
     * State 1 posts the notification. State 2 opens the alert activity and passes a copy of the
     * last scanned apps as a parcelable list; it needs FLAG_ACTIVITY_NEW_TASK because the start
     * comes from the application context rather than an activity. Other states do nothing.
     */
    @Override
    public final void onUserPresent() {
        switch (EventLogger.getState()) {
            case 1: {
                ScreenStateTracker.record();
                recordDisplay("UserPresentDelayed", "Notification");
                showNotification("UserPresentDelayed");
                break;
            }
            case 2: {
                PlacementTwoStats.record();
                recordDisplay("UserPresentDelayed", "Alert");
                Intent alert = new Intent(AppContext.getContext(), BatteryOverConsumedActivity.class);
                alert.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                alert.putParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST", new ArrayList<>(BatteryScanHelper.InstanceHolder.instance.scannedApps));
                alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(alert);
                break;
            }
            case -1:
            default:
        }
    }

    @Override
    public final String getContentName() {
        // The same string is repeated in event parameters and intent extras in this file and in
        // BatteryOverConsumedActivity, so it must stay identical in every place.
        return "BatteryExternalUserPresentDelaydeABatteryOverConsumed";
    }

    /**
     * Logs the view with its placement, controller and SDK level. Then it stores the display time
     * and displayCount that the next BoostContentItem check reads for its interval and per-day
     * limits.
     */
    private void recordDisplay(String placementName, String controllerName) {
        EventTracker.logEvent("External_Content_Viewed", true, new String[]{
                "Placement_Content", placementName + "_BatteryExternalUserPresentDelaydeABatteryOverConsumed",
                "Placement_Content_Controller", placementName + "_BatteryExternalUserPresentDelaydeABatteryOverConsumed_" + controllerName,
                "osversion", "" + Build.VERSION.SDK_INT});
        PreferenceStore sp = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_over_consumed_external_content");
        sp.putLong("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_TIME", System.currentTimeMillis());
        sp.putInt("PREF_KEY_BATTERY_OVER_CONSUMED_DISPLAY_COUNT", displayCount);
    }

    private static void showNotification(String placementName) {
        Intent clickIntent = new Intent(AppContext.getContext(), MainActivity.class);
        clickIntent.addFlags(872480768);
        clickIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
        clickIntent.putExtra("EXTRA_PLACEMENT_NAME", placementName);
        clickIntent.putExtra("EXTRA_CONTENT_NAME", "BatteryExternalUserPresentDelaydeABatteryOverConsumed");
        clickIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        clickIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        clickIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_" + "BatteryExternalUserPresentDelaydeABatteryOverConsumed");
        // Request code 803023 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a click opens the placement named by the latest call.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 803023, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), 2131493291);
        remoteViews.setImageViewBitmap(R.id.icon, BitmapUtils.getBitmap(AppContext.getContext(), 2131231761, BitmapUtils.dpToPx(AppContext.getContext(), 40), BitmapUtils.dpToPx(AppContext.getContext(), 40)));
        remoteViews.setOnClickPendingIntent(2131362199, pendingIntent);

        // The chosen layout state is stored and the clicked flag is reset to false. DisplayState
        // reads both on the next call, so successive notifications alternate unless something
        // marks one as clicked.
        int displayState = DisplayState.getDisplayState();
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_over_consumed_external_content")
                .putInt("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_STATE", DisplayState.getDisplayState());
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_over_consumed_external_content")
                .putBoolean("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_CLICKED", false);
        // State 0 shows how many apps the last scan found, with the number colored; state 1 uses
        // fixed texts.
        switch (displayState) {
            case 0: {
                BatteryScanHelper batteryScanHelper = BatteryScanHelper.InstanceHolder.instance;
                List<HSAppUsageInfo> restartApps = new CopyOnWriteArrayList<>(batteryScanHelper.scannedApps);
                int restartAppsCount = restartApps.size();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4285f4"));
                String message = String.format(AppContext.getContext().getResources().getString(2131821025), restartAppsCount);
                String number = String.valueOf(restartAppsCount);
                // indexOf finds the first occurrence of the count's digits, for example "3" for
                // three apps; if the text has no such digits, the span is skipped.
                int index = message.indexOf(number);
                SpannableString spannableString = new SpannableString(message);
                if (index >= 0) {
                    spannableString.setSpan(colorSpan, index, index + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                remoteViews.setTextViewText(2131362352, spannableString);
                remoteViews.setTextViewText(2131362199, AppContext.getContext().getString(2131821029));
                break;
            }
            case 1: {
                remoteViews.setTextViewText(2131362352, AppContext.getContext().getString(2131821026));
                remoteViews.setTextViewText(2131362199, AppContext.getContext().getString(2131821030));
                break;
            }
        }

        NotificationManager mNotificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "BatterySaver")
                .setSmallIcon(2131231383)
                .setContent(remoteViews);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.setWhen(0L).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Cancelling the same id first removes any earlier prompt before the new one is posted.
        mNotificationManager.cancel(803023);
        mNotificationManager.notify(803023, notification);
        AutopilotEventLogger.logAppEvent("external_content_sent");
    }

    interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * Chooses which of the two notification layouts to use, from the state and clicked flag that
     * showNotification stores.
     */
    public static final class DisplayState {
        // Alternates between the two notification variants unless the last one was clicked.
        static int getDisplayState() {
            boolean lastClicked = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_over_consumed_external_content").getBoolean("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_CLICKED", false);
            return lastClicked ? getStoredState() : 1 - getStoredState();
        }

        /**
         * Defaults to 0, so a first notification with no click recorded uses state 1 - 0 = 1.
         */
        private static int getStoredState() {
            int state = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_over_consumed_external_content").getInt("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_STATE", 0);
            return state;
        }
    }
}
