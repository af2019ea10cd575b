package com.tormerio.device.permanent;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.apps.power.clean.security.master.ProcessGuard;

/**
 * Long-lived foreground service of the :work process. Its ongoing notification is the toggle bar
 * that ProcessGuard.notificationProvider builds; without one the service runs in the background.
 */
public class PermanentService extends Service {
    public static final String EXTRA_UNINSTALL_QUESTIONNAIRE_URL = "EXTRA_UNINSTALL_QUESTIONNAIRE_URL";
    private static final int NOTIFICATION_ID = 53912;

    private static volatile PermanentService instance;

    /**
     * Supplies the foreground notification and hears when the service is created.
     */
    public interface NotificationProvider {
        Notification getForegroundNotification();

        void onServiceCreate();
    }

    /**
     * Web page opened after the app is removed; kept from the last start.
     */
    public static String uninstallQuestionnaireUrl = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NotificationProvider provider = ProcessGuard.notificationProvider;
        if (provider != null) {
            provider.onServiceCreate();
        }
        refreshNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_UNINSTALL_QUESTIONNAIRE_URL)) {
            uninstallQuestionnaireUrl = intent.getStringExtra(EXTRA_UNINSTALL_QUESTIONNAIRE_URL);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Asks the provider for the notification again and shows it; with none the service leaves
     * the foreground.
     */
    public static void refreshNotification() {
        PermanentService service = instance;
        NotificationProvider provider = ProcessGuard.notificationProvider;
        if (service == null || provider == null) {
            return;
        }
        Notification notification = provider.getForegroundNotification();
        if (notification != null) {
            service.startForeground(NOTIFICATION_ID, notification);
        } else {
            service.stopForeground(true);
        }
    }
}
