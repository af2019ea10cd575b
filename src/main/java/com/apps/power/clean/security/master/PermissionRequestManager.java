/*
 * Singleton that holds the success and failure callbacks for one storage-permission request at a
 * time and polls for special permissions. launchPermissionGuide stores the callbacks and opens
 * StoragePermissionDialogActivity. The permission pages later call runSuccessCallback or
 * runFailureCallback, and each clears both. showOverlayGuide opens the overlay settings page. It
 * then polls on the main-thread handler for up to a minute. The handler also has a usage-access
 * poll that closes the overlay when access appears.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PermissionRequestManager {

    private static volatile PermissionRequestManager instance;

    // Polls every two seconds until the permission is granted or the matching stop message arrives
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Runnable onGranted;
            switch (msg.what) {
                case 300:
                    // Usage-access poll: when access exists, the guide overlay is closed before
                    // the callback runs.
                    onGranted = (Runnable) msg.obj;
                    if (DeviceUtils.hasUsageAccess()) {
                        OverlayManager.getInstance().dismiss();
                        if (onGranted != null) {
                            onGranted.run();
                        }
                        return;
                    }

                    Message nextMsg = Message.obtain();
                    nextMsg.what = 300;
                    nextMsg.obj = onGranted;
                    sendMessageDelayed(nextMsg, 2000);
                    return;

                case 301:
                    removeMessages(300);
                    return;

                case 302:
                    // Overlay poll: same re-post pattern as 300, checking canDrawOverlays()
                    // instead; a null Runnable simply ends the poll on success.
                    onGranted = (Runnable) msg.obj;
                    if (OverlayPermissionUtils.canDrawOverlays()) {
                        if (onGranted != null) {
                            onGranted.run();
                        }
                        return;
                    }

                    Message nextMsg2 = Message.obtain();
                    nextMsg2.what = 302;
                    nextMsg2.obj = onGranted;
                    sendMessageDelayed(nextMsg2, 2000);
                    return;

                case 303:
                    // Sent 60 s after showOverlayGuide starts; removing the queued 302 ends
                    // overlay polling, and onGranted never runs if permission came later.
                    removeMessages(302);
                    return;

                default:
                    return;
            }
        }
    };

    public Runnable successCallback;
    public Runnable failureCallback;

    private PermissionRequestManager() {

    }
    public static PermissionRequestManager getInstance() {
        if (instance == null) {
            synchronized (PermissionRequestManager.class) {
                instance = new PermissionRequestManager();
            }
        }
        return instance;
    }

    /**
     * Opens the system overlay-permission page for this package, then starts polling and shows the
     * guide overlay. BaseActivity2 callers go through startActivityWithOrigin. 67108864 is
     * FLAG_ACTIVITY_CLEAR_TOP and 536870912 is FLAG_ACTIVITY_SINGLE_TOP. Launch errors are only
     * logged, so polling and the overlay still start.
     */
    public final void showOverlayGuide(Activity context, Runnable onGranted) {
        AppLockSettings.exempt("com.android.settings");
        AppSessionTracker.markExternalLaunch();
        if (context instanceof BaseActivity2) {
            try {
                BaseActivity2 activity = (BaseActivity2) context;
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + HandlerUtils.getPackageName())).addFlags(67108864).addFlags(536870912);
                activity.startActivityWithOrigin(intent, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + HandlerUtils.getPackageName())).addFlags(67108864).addFlags(536870912));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + HandlerUtils.getPackageName())).addFlags(268435456).addFlags(67108864).addFlags(536870912));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clears an earlier call's poll and timeout, so a repeated call restarts the 2 s poll and
        // the full 60 s window from zero.
        handler.removeMessages(302);
        handler.removeMessages(303);

        Message msg = Message.obtain();
        msg.what = 302;
        msg.obj = onGranted;
        handler.sendMessageDelayed(msg, 2000);

        // Caps the overlay poll: e.g. called at t=0, checks run at 2 s, 4 s, and so on, until the
        // 303 message at 60 s removes the next queued poll.
        handler.sendEmptyMessageDelayed(303, 60000);

        OverlayManager.getInstance().showOverlay(AppContext.getContext(), context.getString(R.string.overlay_alert_guide), 1002);
    }

    public final void launchPermissionGuide(Runnable onSuccess, Runnable onFailed, String title, String description, String entrance) {
        String buttonText = AppContext.getContext().getString(R.string.authorized_permission_ok_text);

        // Overwrites any pair still pending, so a second guide launched before the first ends
        // replaces the first caller's callbacks.
        successCallback = onSuccess;
        failureCallback = onFailed;
        AppContext.getContext().startActivity(
                new Intent(AppContext.getContext(), StoragePermissionDialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("INTENT_EXTRA_PERMISSION_REQUEST_TITLE", title)
                        .putExtra("INTENT_EXTRA_PERMISSION_REQUEST_DESCRIPTION", description)
                        .putExtra("INTENT_EXTRA_PERMISSION_REQUEST_BUTTON_TEXT", buttonText)
                        .putExtra("INTENT_EXTRA_ENTRANCE", entrance));
    }

    /**
     * Clears both callbacks after running, so a later duplicate report finds nothing to run; the
     * same holds for runFailureCallback.
     */
    public final void runSuccessCallback() {
        if (successCallback != null) {
            successCallback.run();
        }
        successCallback = null;
        failureCallback = null;
    }

    public final void runFailureCallback() {
        if (failureCallback != null) {
            failureCallback.run();
        }
        successCallback = null;
        failureCallback = null;
    }
}
