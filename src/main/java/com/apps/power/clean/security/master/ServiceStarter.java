package com.apps.power.clean.security.master;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tormerio.device.permanent.PermanentService;

/**
 * Starts the app's services from any process, as foreground services from O on.
 */
public final class ServiceStarter {

    private ServiceStarter() {
    }

    /**
     * The questionnaire URL travels with the start and is kept by the service.
     */
    public static void start(Class<? extends Service> serviceClass, String uninstallQuestionnaireUrl) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, serviceClass);
        if (uninstallQuestionnaireUrl != null) {
            intent.putExtra(PermanentService.EXTRA_UNINSTALL_QUESTIONNAIRE_URL, uninstallQuestionnaireUrl);
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ProcessGuard.notificationProvider != null) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
