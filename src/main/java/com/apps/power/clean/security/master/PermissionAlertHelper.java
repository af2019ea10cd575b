/*
 * Runs the usage-access flow behind an app-lock permission dialog, and shows the
 * storage-permission settings prompt. A main-thread Handler polls every 2 s for usage access. Each
 * poll message carries the Runnable to run once access is found. ButtonClickListener is an inner
 * class, so it needs a helper instance (normally from getInstance()) and queues its polls on that
 * instance's handler. KeyListener handles back on the same dialog.
 */
package com.apps.power.clean.security.master;

import android.view.View;
import android.view.KeyEvent;
import android.provider.Settings;
import android.content.Intent;
import android.content.DialogInterface;
import android.app.Dialog;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PermissionAlertHelper {

    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully built instance to
     * other threads.
     */
    private static volatile PermissionAlertHelper instance;

    /**
     * Bound to the main looper, so each poll and callback runs on the UI thread whatever thread
     * posts the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10086:
                    // The Runnable is kept in msg.obj so each re-posted poll carries it forward.
                    Runnable onSuccess = (Runnable) msg.obj;
                    if (DeviceUtils.hasUsageAccess()) {
                        onSuccess.run();
                        return;
                    }
                    // Access is not granted yet, so re-post the same Runnable for another check in
                    // 2 s; polling continues until access appears or a 10087 message clears it.
                    Message nextMsg = Message.obtain();
                    nextMsg.what = 10086;
                    nextMsg.obj = onSuccess;
                    sendMessageDelayed(nextMsg, 2000);
                    return;

                case 10087:
                    // Removes every queued 10086 poll, so its pending Runnable never runs.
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

    public static void showStoragePermissionDialog(Activity context) {
        // Fills the alert_request format string with the storage permission's display name.
        String alertRequest = AppContext.getContext().getString(R.string.alert_request, AppContext.getContext().getString(R.string.permission_name_storage));
        // Exempts the settings package from app lock before opening it, so the lock screen does
        // not cover the permission page.
        AppLockSettings.exempt("com.android.settings");
        DeviceUtils.openPermissionSettings(context);

        // Shows the hint overlay after the settings launch has been requested, so it is drawn over
        // that page; 1001 is the tip type passed to OverlayManager.
        OverlayManager.getInstance().showOverlay(AppContext.getContext(), alertRequest, 1001);
    }

    /**
     * The usage-access dialog's button: opens the usage access settings (app lock skipped there)
     * and checks every 2 s until access is granted; then locking starts and AppLockActivity
     * comes back.
     */
    public final class ButtonClickListener implements View.OnClickListener {
        private final Dialog dialog;
        private final Activity activity;
        private final Runnable onClick;

        public ButtonClickListener(Dialog dialog, Activity activity, Runnable onClick) {
            this.dialog = dialog;
            this.activity = activity;
            this.onClick = onClick;
        }

        @Override
        public void onClick(View v) {
            // Dismisses first so the dialog does not stay behind the settings page.
            dialog.dismiss();
            if (onClick != null) {
                onClick.run();
            }
            // Marks locking as pending; onUsageAccessGranted() in the poll Runnable is what
            // activates it.
            AppLockSettings.setLockPending();
            AppLockSettings.exempt("com.android.settings");
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drops any poll from an earlier click so only one polling chain runs at a time.
            handler.removeMessages(10086);
            Message msg = Message.obtain();
            msg.what = 10086;
            msg.obj = new Runnable() {
                @Override
                public void run() {
                    AppLockSettings.onUsageAccessGranted();
                    Intent back = new Intent(AppContext.getContext(), AppLockActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing AppLockActivity to the front
                    // instead of stacking a second copy.
                    back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppContext.getContext().startActivity(back);
                }
            };
            // The first check runs 2 s after the click, which gives the settings page time to
            // open.
            handler.sendMessageDelayed(msg, 2000);
        }
    }

    /** Back on the usage-access dialog closes the page: locking cannot work without access. */
    public final class KeyListener implements DialogInterface.OnKeyListener {
        private final Activity activity;

        public KeyListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Acts only on ACTION_UP so one back press is handled once, not on both down and up;
            // other keys return false and keep their default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dialog.dismiss();
                activity.finish();
                return true;
            }
            return false;
        }
    }
}
