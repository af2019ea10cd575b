/*
 * Decides whether to recommend a junk clean because none has run for a configured number of days,
 * then presents it as a notification, an alert activity or a banner. The BoostContentItem check
 * stores the scene type and the day threshold in fields, and onUserPresent and the message text
 * read them later, so that check has to run first. Display history lives in JunkCleanTimer.prefs:
 * a comma-separated list of display times caps shows per day, and a last-display time shared with
 * ExternalSpecificJunkFoundContent spaces out all junk-type content. The disconnected and
 * battery-status checks always answer false, while markShown and show post the notification
 * directly whenever they are called.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.R;

public final class ExternalLongTimeNoCleanContent implements DisconnectedContent, BatteryStatusPlacement, BoostContentItem {
    /**
     * Scene type from EventLogger, cached by the BoostContentItem check; onUserPresent switches on
     * it.
     */
    private int sceneType;
    /**
     * Day threshold from remote config and the figure in every message text; stays 0 until a check
     * gets past the scene and device tests.
     */
    private int days;

    @Override
    public final void checkValid2(final DisconnectedContent.ValidityCallback callback) {
        // Answers invalid on every call and reads or changes no state.
        callback.onValidityChecked(false);
    }

    @Override
    public final void checkValid2(final BatteryStatusPlacement.ContentValidityCallback callback) {
        // The battery-status check gets the same fixed negative answer.
        callback.onResult(false);
    }

    /**
     * Sets sceneType and days as side effects; onUserPresent and the notification text read
     * both later. Every path calls onValidity exactly once.
     */
    @Override
    public final void checkValid2(final BoostContentItem.ValidityCallback callback) {
        // Read first so that onUserPresent later sees the same scene type this check judged; -1
        // and 3 end the check as invalid.
        this.sceneType = EventLogger.getState();
        boolean valid;
        if (this.sceneType == -1 || this.sceneType == 3) {
            valid = false;
        } else if (!DeviceUtils.isSupported()) {
            valid = false;
        } else {
            // Default is 3 days; the field keeps the value even when a later rule fails, so the
            // notification text still has it.
            this.days = RemoteConfigReader.getInt(3, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "LongTimeUnclean", "NoCleanTimeAlarm"});
            // The 24L makes this long arithmetic; with 3 days it is 3 * 86,400,000 = 259,200,000
            // ms.
            long noCleanMillis = this.days * 24L * 60 * 60 * 1000;
            // Invalid while the last clean is younger than the threshold, for example a clean 2
            // days ago against a 3-day setting.
            if (System.currentTimeMillis() - JunkCleanTimer.getLastCleanTime() < noCleanMillis) {
                new StringBuilder("ExternalLongTimeNoCleanContent isContentValid() isValid: false, reason: no clean less than").append(this.days).append("days");
                valid = false;
            } else if (!RemoteConfigReader.getBoolean(true, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "LongTimeUnclean", "Enable"})) {
                valid = false;
            } else {
                int displayedCount = 0;
                // The stored list is rebuilt: it is cleared here and only today's entries are
                // written back, so older timestamps are dropped each time a check gets this far.
                String displayTimes = JunkCleanTimer.prefs.getString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", "");
                JunkCleanTimer.prefs.putString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", "");
                if (!TextUtils.isEmpty(displayTimes)) {
                    // keep only today's display times and count them
                    for (final String displayTime : displayTimes.split(",")) {
                        if (DateUtil.isSameDay(System.currentTimeMillis(), Long.valueOf(displayTime))) {
                            // Each kept entry is prepended, so the order flips: "t3,t2,t1" with t1
                            // from yesterday becomes "t2,t3". Entries go through Long.valueOf, so
                            // each has to be a millisecond timestamp like those recordDisplay
                            // writes.
                            JunkCleanTimer.prefs.putString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", displayTime + "," + JunkCleanTimer.prefs.getString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", ""));
                            ++displayedCount;
                        }
                    }
                }
                // The default limit is 2 per day: with two of today's timestamps kept,
                // displayedCount is 2 and the content is rejected.
                if (displayedCount >= RemoteConfigReader.getInt(2, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "LongTimeUnclean", "DisplayCountLimitPerDay"})) {
                    valid = false;
                } else if (System.currentTimeMillis() - JunkCleanTimer.prefs.getLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME") < RemoteConfigReader.getInt(3, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "TimeIntervalInHour"}) * 60 * 60 * 1000) {
                    // Reached when less than TimeIntervalInHour (default 3, giving 3 * 60 * 60 *
                    // 1000 = 10,800,000 ms, computed as int) has passed since any junk-type
                    // content was shown, by this class or by ExternalSpecificJunkFoundContent.
                    valid = false;
                } else {
                    // Resets JunkCleanTimer's shown flag just before reporting valid; no rejecting
                    // path touches it.
                    JunkCleanTimer.setShown(false);
                    valid = true;
                }
            }
        }
        callback.onValidity(valid);
    }

    @Override
    public final void markShown() {
        // Counts a push, records the display under the BatteryDisconnected placement and posts the
        // notification; no validity rule runs on this path.
        BatteryChargeStats.recordPushSent();
        recordDisplay("BatteryDisconnected", "Notification");
        this.showNotification("BatteryDisconnected");
    }

    @Override
    public final void show() {
        // Same sequence as markShown, under the BatteryStatusChanged placement name.
        BatteryChargeStats.recordPushSent();
        recordDisplay("BatteryStatusChanged", "Notification");
        this.showNotification("BatteryStatusChanged");
    }

    @Override
    public final void onUserPresent() {
        // Uses the scene type from the last BoostContentItem check: 1 shows a notification, 2 an
        // alert activity and 3 a banner; any other value shows and records nothing.
        switch (this.sceneType) {
            case 2: {
                PlacementTwoStats.record();
                recordDisplay("UserPresentDelayed", "Alert");
                final Intent intent = new Intent(AppContext.getContext(), JunkAlertActivity.class);
                intent.addFlags(872480768);
                intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                intent.putExtra("EXTRA_CONTENT_NAME", "JunkExternalLongTimeNoClean");
                // The days value is the format argument, so the alert shows the same figure the
                // check compared against.
                intent.putExtra("EXTRA_JUNK_DESC_HEAD", AppContext.getContext().getString(2131821316, new Object[]{this.days}));
                AppContext.getContext().startActivity(intent);
                break;
            }
            case 1: {
                ScreenStateTracker.record();
                recordDisplay("UserPresentDelayed", "Notification");
                this.showNotification("UserPresentDelayed");
                break;
            }
            case 3: {
                PlacementThreeStats.record();
                recordDisplay("UserPresentDelayed", "Banner");
                // Inflated without a parent; the finished view is handed to BannerManager.show at
                // the end of this case.
                final View inflate = LayoutInflater.from(AppContext.getContext()).inflate(2131493020, null);
                ((ImageView) inflate.findViewById(R.id.icon)).setImageResource(2131230878);
                ((TextView) inflate.findViewById(2131362352)).setText(AppContext.getContext().getString(2131821316, new Object[]{this.days}));
                // The close control only dismisses the banner.
                inflate.findViewById(2131362110).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        BannerManager.getInstance().dismiss();
                    }
                });
                // The action control dismisses the banner, opens MainActivity on the junk function
                // and logs a click tagged with the placement and content name.
                inflate.findViewById(2131362199).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        BannerManager.getInstance().dismiss();
                        final Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                        intent.addFlags(872480768);
                        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + "_" + ExternalLongTimeNoCleanContent.this.getContentName());
                        AppContext.getContext().startActivity(intent);
                        // Stores state 3, a value that checkValid2 rejects when getState returns
                        // it.
                        EventLogger.setState(3);
                        Analytics.logEvent("External_Content_Clicked", true, new String[]{"Placement_Content", "UserPresentDelayed" + "_" + ExternalLongTimeNoCleanContent.this.getContentName(), "Placement_Content_Controller", "UserPresentDelayed" + "_" + ExternalLongTimeNoCleanContent.this.getContentName() + "_Banner"});
                    }
                });
                BannerManager.getInstance().show(inflate);
                break;
            }
        }
    }

    @Override
    public final String getContentName() {
        return "JunkExternalLongTimeNoClean";
    }

    /**
     * Builds and posts the custom notification for placement s, with a PendingIntent that opens
     * MainActivity on the junk function.
     */
    private void showNotification(final String s) {
        final Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        intent.addFlags(872480768);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
        intent.putExtra("EXTRA_PLACEMENT_NAME", s);
        intent.putExtra("EXTRA_CONTENT_NAME", "JunkExternalLongTimeNoClean");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", s + "_" + this.getContentName());
        // Request code 803008 is also the notification id and differs from
        // ExternalSpecificJunkFoundContent's 803009, so the two contents keep separate pending
        // intents and notifications.
        final PendingIntent activity = PendingIntent.getActivity(AppContext.getContext(), 803008, intent, 134217728);
        final RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), 2131493291);
        remoteViews.setImageViewBitmap(R.id.icon, BitmapUtils.getBitmap(AppContext.getContext(), 2131230878, BitmapUtils.dpToPx(40), BitmapUtils.dpToPx(40)));
        remoteViews.setTextViewText(2131362352, AppContext.getContext().getString(2131821316, new Object[]{this.days}));
        remoteViews.setTextViewText(2131362199, AppContext.getContext().getString(2131820800));
        remoteViews.setOnClickPendingIntent(2131362199, activity);
        final NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService("notification");
        final NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "JunkClean").setSmallIcon(2131231387).setContent(remoteViews);
        builder.setContentIntent(activity);
        builder.setAutoCancel(true);
        final Notification notification = builder.setWhen(0L).build();
        notification.flags |= 0x10;
        // Cancels any earlier notification with this id before posting the new one.
        notificationManager.cancel(803008);
        try {
            notificationManager.notify(803008, notification);
        } catch (SecurityException ex) {
            // A SecurityException from notify is rethrown only when DebugUtils.isDebug() is true;
            // otherwise it is swallowed and the sent event is still logged.
            if (DebugUtils.isDebug()) {
                throw ex;
            }
        }
        AutopilotController.logAppEvent("external_content_sent");
    }

    /**
     * Logs a viewed event tagged with placement s, presentation s2 and the SDK level. It then
     * prepends the current time to the per-day display list and stamps the shared last-display
     * time that the spacing checks of both contents read.
     */
    private static void recordDisplay(final String s, final String s2) {
        Analytics.logEvent("External_Content_Viewed", true, new String[]{"Placement_Content", s + "_JunkExternalLongTimeNoClean", "Placement_Content_Controller", s + "_JunkExternalLongTimeNoClean" + "_" + s2, "osversion", "" + Build.VERSION.SDK_INT});
        JunkCleanTimer.prefs.putString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", System.currentTimeMillis() + "," + JunkCleanTimer.prefs.getString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", ""));
        JunkCleanTimer.prefs.putLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME", System.currentTimeMillis());
    }
}
