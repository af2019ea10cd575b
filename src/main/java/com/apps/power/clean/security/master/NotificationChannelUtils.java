/*
 * Builds a NotificationCompat builder whose channel and priority depend on whether a launcher is
 * in the foreground. While the home screen shows, it uses a high-importance channel with default
 * alerts and a light, and logs an event. Otherwise it uses a default-importance channel. On
 * Android O and later, the matching channel is created before the builder takes its id.
 */
package com.apps.power.clean.security.master;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public final class NotificationChannelUtils {

    public static NotificationCompat.Builder createNotificationBuilder(Context context, String contentText) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ForegroundAppDetector.InstanceHolder.getInstance().refresh();
        // The detector is refreshed before the foreground package is read. isForeGround is true
        // when that package is one of the launcher packages, that is, when the user is on the home
        // screen, not in this app.
        boolean isForeGround = AppUtils.getLauncherPackages().contains(ForegroundAppDetector.getForegroundPackage());
        String channelId;
        NotificationCompat.Builder builder;
        if (!isForeGround) {
            channelId = "OptimizerApplicationChannelDefaultImportance";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(notificationManager, channelId, "OptimizerApplicationChannel", false);
            }
            builder = new NotificationCompat.Builder(context, channelId);
            // The content text also serves as the group key, so notifications with equal text are
            // grouped together.
            builder.setGroup(contentText);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        } else {
            channelId = "OptimizerApplicationChannelHighImportance";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(notificationManager, channelId, "OptimizerApplicationChannel", true);
            }

            builder = new NotificationCompat.Builder(context, channelId);
            builder.setGroup(contentText);
            // -1 is DEFAULT_ALL, which asks for the default sound, vibration and lights. setLights
            // then asks for a green light, on for 300 ms and off for 1000 ms.
            builder.setDefaults(-1);
            builder.setLights(0xff00ff00, 300, 1000);
            builder.setPriority(Notification.PRIORITY_HIGH);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The pop-up event goes to both trackers, and only on Lollipop and later.
                AutopilotEventLogger.logAppEvent("notification_launcher_pop_up");
                EventTracker.logEvent("notification_launcher_pop_up");
            }
        }
        return builder;
    }

    /**
     * The two importance levels use separate channel ids because recreating an existing channel
     * does not change its importance. Both share one display name, and a failure to create a
     * channel is only logged.
     */
    private static void createChannel(NotificationManager notificationManager, String channelId, String channelName, boolean isHighPriority) {
        int importance = isHighPriority ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel;
        try {
            notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
