/*
 * Decides whether to post a notification that promotes the notification organizer, and posts it
 * when the user is present. checkValid2 gates on feature state, a remote enable switch, a minimum
 * interval since the last post, a lifetime display limit and a daily hour window. onUserPresent2
 * saves the raised show count and the post time, then posts a custom notification that opens
 * MainActivity on the organizer. checkValid2 must run first, because it loads the count that
 * onUserPresent2 writes back.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.facebook.R;

import java.util.Calendar;

public final class NotificationOrganizerSpecificPeriodOrganizer implements UserPresentContent {
    /**
     * Loaded from preferences and raised by one in checkValid2; saved only when onUserPresent2
     * runs.
     */
    private int showCount;

    public NotificationOrganizerSpecificPeriodOrganizer() {
    }

    @Override
    public String getContentName() {
        return "NotificationOrganizerSpecificPeriodOrganizer";
    }

    @Override
    public void checkValid2(ValidityCallback callback) {
        boolean valid = false;
        // Proceeds only when NotificationHelper reports the feature unavailable and the remote
        // Enable switch is on (default off).
        if (!NotificationHelper.isFeatureAvailable() && RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "Enable"})) {
            PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_organizer_specific_period");
            this.showCount = preferenceStore.getInt("PREF_KEY_ORGANIZER_SPECIFIC_PERIOD_SHOW_COUNT", 0);
            long lastShowTime = preferenceStore.getLong("PREF_KEY_ORGANIZER_LAST_SHOW_TIME", 0L);
            // The hour value is cast to long before being multiplied to milliseconds, so large
            // values do not overflow int. With the default of 0 hours, any time after the last
            // post passes.
            if (System.currentTimeMillis() - lastShowTime > ((long) RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "TimeIntervalInHour"})) * 60 * 60 * 1000) {
                // The lifetime limit defaults to 0, so without remote config no display is ever
                // valid.
                if (this.showCount < RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "DisplayCountLimitPerLifeTime"})) {
                    // The count is raised before the hour window is checked, so it can be raised
                    // even when the result is false. It is only persisted if the content is then
                    // shown.
                    this.showCount++;
                    long startTime = getTimeAtHour(RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "StartTimePoint"}));
                    // The window is taken from the same day. For example, with start 9 and end 21
                    // at 14:30, both checks pass. With start 22 and end 2, the end falls before
                    // the start, so the result is always false.
                    if (startTime <= System.currentTimeMillis()) {
                        long endTime = getTimeAtHour(RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "EndTimePoint"}));
                        if (endTime > startTime && endTime >= System.currentTimeMillis()) {
                            valid = true;
                        }
                    }
                }
            }
        }
        callback.onValidity(valid);
    }

    @Override
    public void onUserPresent2() {
        EventTracker.logEvent("External_Content_Viewed", true, new String[]{"Placement_Content", "UserPresent_" + getContentName(), "Placement_Content_Controller", "UserPresent_" + getContentName() + "_" + "Notification"});
        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_organizer_specific_period");
        // Persists the count raised in checkValid2 and stamps the post time that the interval
        // check in checkValid2 reads.
        preferenceStore.putInt("PREF_KEY_ORGANIZER_SPECIFIC_PERIOD_SHOW_COUNT", this.showCount);
        preferenceStore.putLong("PREF_KEY_ORGANIZER_LAST_SHOW_TIME", System.currentTimeMillis());
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        intent.addFlags(872480768);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresent");
        intent.putExtra("EXTRA_CONTENT_NAME", getContentName());
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresent_" + getContentName());
        // The request code matches the notification id. FLAG_UPDATE_CURRENT makes a repeated post
        // replace the extras of the existing pending intent rather than keep the old ones.
        PendingIntent activity = PendingIntent.getActivity(AppContext.getContext(), 803021, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), 2131493291);
        remoteViews.setImageViewBitmap(R.id.icon, BitmapUtils.getBitmap(AppContext.getContext(), 2131231211, BitmapUtils.dpToPx(AppContext.getContext(), 40), BitmapUtils.dpToPx(AppContext.getContext(), 40)));
        remoteViews.setTextViewText(2131362352, AppContext.getContext().getString(2131821356));
        // Both the view click and the notification's content intent open the same MainActivity
        // target.
        remoteViews.setOnClickPendingIntent(2131362199, activity);
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService("notification");
        NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "NotificationOrganizer").setSmallIcon(2131623952).setContent(remoteViews);
        builder.setContentIntent(activity);
        builder.setAutoCancel(true);
        Notification notification = builder.setWhen(0L).build();
        notification.flags |= 16;
        // Cancelling before notifying posts the notification afresh under id 803021 instead of
        // updating one already shown.
        notificationManager.cancel(803021);
        notificationManager.notify(803021, notification);
        AutopilotEventLogger.logAppEvent("external_content_sent");
    }

    /**
     * Uses the current date and time, sets Calendar field 11 to i and fields 12 and 13 to zero,
     * and leaves all other fields as they were.
     */
    private static long getTimeAtHour(int i) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        instance.set(11, i);
        instance.set(12, 0);
        instance.set(13, 0);
        return instance.getTimeInMillis();
    }
}
