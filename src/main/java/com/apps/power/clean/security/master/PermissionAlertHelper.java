package com.apps.power.clean.security.master;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PermissionAlertHelper {

    private static volatile PermissionAlertHelper instance;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Checks every 2 s until the guided permission is granted, and 10087 stops it.
                // There is no null check here, so msg.obj must be a Runnable.
                case 10086:
                    Runnable onSuccess = (Runnable) msg.obj;
                    if (DeviceUtils.isGuidedPermissionGranted()) {
                        onSuccess.run();
                        return;
                    }
                    Message nextMsg = Message.obtain();
                    nextMsg.what = 10086;
                    nextMsg.obj = onSuccess;
                    sendMessageDelayed(nextMsg, 2000);
                    return;

                case 10087:
                    removeMessages(10086);
                    return;
                default:
                    return;
            }
        }
    };

    private PermissionAlertHelper() {

    }

    public static PermissionAlertHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionAlertHelper.class) {
                if (instance == null) {
                    instance = new PermissionAlertHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the permission settings screen with app lock skipped for settings. Then overlay 1001
     * is laid over it with the storage request text.
     */
    public static void showStoragePermissionDialog(Activity context) {
        String alertRequest = AppContext.getContext().getString(R.string.alert_request, AppContext.getContext().getString(R.string.permission_name_storage));
        AppLockSettings.skipLockForGuide("com.android.settings");
        DeviceUtils.openPermissionSettings(context);

        OverlayManager.getInstance().showOverlay(AppContext.getContext(), alertRequest, 1001);
    }
}
