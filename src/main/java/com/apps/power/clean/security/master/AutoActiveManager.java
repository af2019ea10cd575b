package com.apps.power.clean.security.master;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.tormerio.device.permanent.PermanentService;

/**
 * Auto active: while on, an inexact repeating alarm starts PermanentService again every half hour,
 * so the :work process comes back after the system has stopped it.
 */
public final class AutoActiveManager {
    private static final long INTERVAL = AlarmManager.INTERVAL_HALF_HOUR;

    private AutoActiveManager() {
    }

    public static void enable() {
        AlarmManager alarmManager = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL,
                    INTERVAL, buildIntent());
        }
    }

    public static void disable() {
        AlarmManager alarmManager = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(buildIntent());
        }
    }

    private static PendingIntent buildIntent() {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, PermanentService.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 0, intent, flags);
        }
        return PendingIntent.getService(context, 0, intent, flags);
    }
}
