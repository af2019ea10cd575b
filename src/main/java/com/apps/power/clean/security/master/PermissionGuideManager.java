/*
 * Sends the user to the system accessibility settings, then polls on the main thread every 2
 * seconds until accessibility is on or 60 seconds have passed. openAccessibilitySettings records
 * the source, launches settings, queues the first poll carrying the caller's callback, queues the
 * timeout and shows the guide overlay. A poll that finds accessibility enabled stores that the
 * permission was granted, logs the source, closes the overlay and any held dialog, and runs the
 * callback; otherwise it queues another poll. The timeout only removes queued polls, so no poll
 * runs after it.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

public class PermissionGuideManager {

    /**
     * Source label for the event log; cleared after a successful poll.
     */
    private String pendingSource = "";
    public static final int MESSAGE_WATCH_ACCESSIBILITY = 300;
    public static final int MESSAGE_WATCH_TIME_TIMEOUT = 301;
    /**
     * Bound to the main looper, so polls and overlay work run on the main thread whatever thread
     * calls in.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MESSAGE_WATCH_ACCESSIBILITY:
                    // The callback travels in each message's obj and is copied into the next poll,
                    // so it survives the whole polling chain.
                    final Runnable callBack = (Runnable) msg.obj;
                    if (DeviceUtils.isAccessibilityEnabled()) {
                        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_permission").putBoolean("PREF_KEY_HAS_EVER_GRANTED_PERMISSION", true);
                        // A null or empty source skips the log, but the grant is still stored and
                        // the callback still runs.
                        if (pendingSource != null && pendingSource.length() > 0) {
                            EventTracker.logEvent("Accessibility_Enabled", new String[]{"From", pendingSource});
                        }
                        pendingSource = "";
                        OverlayManager.getInstance().dismiss();
                        callBack.run();
                        if (guideDialog != null) {
                            try {
                                guideDialog.dismiss();
                                guideDialog = null;
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Message watchMsg = Message.obtain();
                        watchMsg.what = MESSAGE_WATCH_ACCESSIBILITY;
                        watchMsg.obj = callBack;
                        // A new Message is built because the current one is recycled once
                        // handleMessage returns.
                        sendMessageDelayed(watchMsg, 2000);
                    }
                    break;
                case MESSAGE_WATCH_TIME_TIMEOUT:
                    // Ends polling by removing queued polls; a 2 s period and a 60 s limit allow
                    // roughly 30 checks.
                    removeMessages(MESSAGE_WATCH_ACCESSIBILITY);
                    break;
                default:
                    break;
            }
        }
    };

    private DataThievesNoticeDialog guideDialog;
    private static volatile PermissionGuideManager instance;

    public static PermissionGuideManager getInstance() {
        if (instance == null) {
            synchronized (PermissionGuideManager.class) {
                if (instance == null) {
                    instance = new PermissionGuideManager();
                }
            }
        }
        return instance;
    }

    private PermissionGuideManager() {
    }


    public void openAccessibilitySettings(Context context, final Runnable callBack, String overlayDesc, String source) {
        this.pendingSource = source;

        AppLockSettings.exempt("com.android.settings");
        AppSessionTracker.markExternalLaunch();

        if (context instanceof ToolbarActivity) {
            try {
                ((ToolbarActivity) context).startActivityWithOrigin(
                        new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), false);
            } catch (SecurityException | ActivityNotFoundException e) {
                // A failed launch is only printed; polling and the overlay still start below.
                e.printStackTrace();
            }
        } else if (context instanceof Activity) {
            try {
                context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (SecurityException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            try {
                context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (SecurityException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Clears any earlier poll chain and timeout, so a repeat call restarts the 60 s window and
        // only the newest callback is polled for.
        handler.removeMessages(MESSAGE_WATCH_ACCESSIBILITY);
        handler.removeMessages(MESSAGE_WATCH_TIME_TIMEOUT);
        Message watchMsg = Message.obtain();
        watchMsg.what = MESSAGE_WATCH_ACCESSIBILITY;
        watchMsg.obj = callBack;
        handler.sendMessageDelayed(watchMsg, 2000);

        handler.sendEmptyMessageDelayed(MESSAGE_WATCH_TIME_TIMEOUT, 60 * 1000);

        // Accessibility mode hides the switch row and keeps the accessibility title.
        OverlayManager.getInstance().showOverlay(AppContext.getContext(), overlayDesc, OverlayView.OVERLAY_MODE_ACCESSIBILITY);

    }
}
