package com.apps.power.clean.security.master;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.tormerio.device.permanent.PermanentService;

/**
 * The toggle bar of the permanent notification: Home, Boost, CPU, Battery, Clean and Flashlight
 * buttons that broadcast the notification_toggle.ACTION_CLICK_* actions to ToggleIntentReceiver,
 * a close button, the memory percent, and a red dot on each feature that needs attention.
 */
final class ToggleNotificationContent implements NotificationContent {
    private final AlertConditionTracker state;

    ToggleNotificationContent(AlertConditionTracker state) {
        this.state = state;
    }

    @Override
    public RemoteViews getRemoteViews() {
        Context context = AppContext.getContext();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_toggle);
        views.setOnClickPendingIntent(R.id.toggle_home, clickIntent(context, "notification_toggle.ACTION_CLICK_HOME", 0));
        views.setOnClickPendingIntent(R.id.toggle_boost, clickIntent(context, "notification_toggle.ACTION_CLICK_BOOST", 1));
        views.setOnClickPendingIntent(R.id.toggle_cpu, clickIntent(context, "notification_toggle.ACTION_CLICK_CPU", 2));
        views.setOnClickPendingIntent(R.id.toggle_battery, clickIntent(context, "notification_toggle.ACTION_CLICK_BATTERY", 3));
        views.setOnClickPendingIntent(R.id.toggle_clean, clickIntent(context, "notification_toggle.ACTION_CLICK_CLEAN", 4));
        views.setOnClickPendingIntent(R.id.toggle_flashlight, clickIntent(context, "notification_toggle.ACTION_CLICK_FLASHLIGHT", 5));
        views.setOnClickPendingIntent(R.id.toggle_close, clickIntent(context, "notification_toggle.ACTION_CLICK_CLOSE", 6));

        views.setTextViewText(R.id.toggle_boost_percent, state.boostPercent + "%");
        views.setViewVisibility(R.id.toggle_boost_alert, state.boostAlert == 1 ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.toggle_cpu_alert, state.cpuTemperature == 1 ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.toggle_battery_alert, state.batteryFlag == 1 ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.toggle_clean_alert, state.junkFlag == 1 ? View.VISIBLE : View.GONE);
        return views;
    }

    /**
     * Posts the notification again with fresh views.
     */
    @Override
    public void refresh() {
        PermanentService.refreshNotification();
    }

    private static PendingIntent clickIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, 53900 + requestCode, intent, flags);
    }
}
