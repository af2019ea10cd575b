package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tormerio.device.permanent.PermanentService;

/**
 * Keeps the :work process alive: it runs PermanentService and, while the screen is off, holds a
 * ForegroundGuardActivity in front. MainApplication sets the flags and the notification provider
 * before start.
 */
public final class ProcessGuard {
    public static boolean guardByOreoOptimization;
    public static boolean guardByAssistantProcess;
    public static boolean guardByJobSchedule;
    public static boolean guardByForegroundActivity;
    public static boolean guardByAlarm;
    public static boolean guardBySyncAdapter;
    public static PermanentService.NotificationProvider notificationProvider;

    private static boolean started;

    private ProcessGuard() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        ServiceStarter.start(PermanentService.class, null);
        if (guardByForegroundActivity) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            AppContext.getContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        Intent guard = new Intent(context, ForegroundGuardActivity.class);
                        guard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        try {
                            context.startActivity(guard);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, filter);
        }
    }
}
