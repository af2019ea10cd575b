/*
 * Layout that records how the user left an ad: a touch inside it, the home or recent-apps key, the
 * app leaving, or the screen turning off. A touch-down sets the key directly. Key events come from
 * a process-wide system-dialog receiver through a shared dispatcher, which each instance
 * subscribes to while its window is visible. When the window goes GONE without focus, or after an
 * app leave, the key is logged with the ad's vendor and name. An unrecognized or empty key is
 * logged as an auto click. The key is then cleared and the subscription dropped.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class TouchKeyLayout extends RelativeLayout {

    private static final String TAG = TouchKeyLayout.class.getSimpleName();
    /**
     * Shared by all instances. The receiver dispatches to it, and each visible layout's callback
     * listens.
     */
    private static TouchKeyDispatcher sKeyListener = new TouchKeyDispatcher();
    /**
     * One receiver for the whole process, registered once in the static block.
     */
    private static SystemDialogReceiver sHomeReceiver = new SystemDialogReceiver();

    /**
     * Last recorded exit reason. Empty means none since the last GONE.
     */
    private String touchKey = "";
    private String adType;
    private String adPlacement;
    private boolean isRegistered;
    /**
     * Empty keys are ignored, so a blank dispatch cannot erase a recorded reason.
     */
    private TouchKeyCallback touchKeyCallback = new TouchKeyCallback() {
        @Override
        public final void onTouchKey(String key) {
            if (!TextUtils.isEmpty(key)) {
                touchKey = key;
                Logger.debug(TAG, "Touch Key: " + touchKey);
            }
        }
    };

    static {
        // Registered on the ads context when the class loads. If registration fails, it is
        // reported and swallowed, and home and recent-apps presses go undetected.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        try {
            AdsContext.getContext().registerReceiver(sHomeReceiver, filter);
        } catch (Throwable th) {
            try {
                ErrorReporter.getInstance().report(th);
            } catch (Throwable e) {
            }
        }
    }

    public TouchKeyLayout(Context context, AdConfig adConfig) {
        super(context, null, 0);

        // With a null config, adType and adPlacement stay null and are logged that way.
        if (adConfig != null) {
            adType = adConfig.getName();
            adPlacement = adConfig.vendor.name;
        }
    }

    /**
     * isRegistered prevents a double unregister and pairs with the register in
     * onWindowVisibilityChanged.
     */
    private void unregisterKeyCallback() {
        if (isRegistered) {
            sKeyListener.unregister(touchKeyCallback);
            isRegistered = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN marks a touch, and it overwrites any earlier key. The event is still
        // dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchKey = "NOTIFICATION_TOUCH_KEY_VIEW";
            Logger.debug(TAG, "Touch Key: " + touchKey);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Only GONE and VISIBLE are handled. INVISIBLE leaves both the key and the subscription
        // unchanged.
        if (visibility == View.GONE) {
            // If the window still has focus and the app did not leave, the hide is treated as
            // in-app and nothing is logged. The callback is unregistered either way.
            if (!hasWindowFocus() || "NOTIFICATION_ACTIVITY_LEAVE_BY_APP".equals(touchKey)) {
                Logger.debug(TAG, "onWindowVisibilityGoneAndNoFocus");

                PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                // If the power query fails, the screen is treated as off.
                boolean isScreenOn = false;
                try {
                    isScreenOn = pm.isScreenOn();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        ErrorReporter.getInstance().report(e);
                    } catch (Throwable e1) {
                    }
                }

                // Screen-off overrides whatever key was recorded before.
                if (!isScreenOn) {
                    touchKey = "NOTIFICATION_TOUCH_KEY_SCREEN_OFF";
                }

                // The five known keys log the exit reason. Anything else, including an empty key,
                // is logged as an auto click.
                switch (touchKey) {
                    case "NOTIFICATION_TOUCH_KEY_VIEW":
                    case "NOTIFICATION_ACTIVITY_LEAVE_BY_APP":
                    case "NOTIFICATION_TOUCH_KEY_HOME":
                    case "NOTIFICATION_TOUCH_KEY_RECENT":
                    case "NOTIFICATION_TOUCH_KEY_SCREEN_OFF":
                        Logger.debug(TAG, "Touch Key: " + touchKey + " _ " + adPlacement + " _ " + adType);
                        break;
                    default:
                        Logger.debug(TAG, "AcbExpressAd_AutoClick: " + adPlacement + "_" + adType);
                        break;
                }

                // Reset so the next hide does not reuse a stale reason.
                touchKey = "";
            }

            unregisterKeyCallback();
        } else if (visibility == View.VISIBLE) {
            // Subscribes for three keys only. Screen-off is detected directly, and view touches
            // come through dispatchTouchEvent.
            if (!isRegistered) {
                sKeyListener.register("NOTIFICATION_TOUCH_KEY_HOME", touchKeyCallback);
                sKeyListener.register("NOTIFICATION_TOUCH_KEY_RECENT", touchKeyCallback);
                sKeyListener.register("NOTIFICATION_ACTIVITY_LEAVE_BY_APP", touchKeyCallback);
                isRegistered = true;
            }
        }
    }

    public static final class SystemDialogReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The reason extra separates the home key from recent apps. Any other or missing
            // reason is ignored.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if ("homekey".equals(reason)) {
                        sKeyListener.dispatch("NOTIFICATION_TOUCH_KEY_HOME");
                    } else if ("recentapps".equals(reason)) {
                        sKeyListener.dispatch("NOTIFICATION_TOUCH_KEY_RECENT");
                    }
                }
            }
        }

    }
}
