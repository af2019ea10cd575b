/*
 * Shows one floating guide at a time. It is either an OverlayView added to the window manager or,
 * when drawing over other apps is not allowed, the same view inside a long toast. showOverlay and
 * showToast call dismiss first, so any earlier overlay is torn down before a new one appears.
 * dismiss is also reached from a click, a 5-second timer, a usage-access grant and OverlayView's
 * key and Home handling. dismiss undoes what showOverlay and OverlayView set up: the app-ops
 * watcher, the view's animators and receiver, pending handler callbacks and the window.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class OverlayManager {

    /**
     * Built with the looper of the thread that first calls getInstance, so that call must come
     * from a thread with a Looper; the timer and posted dismiss calls run on that thread.
     */
    Handler handler = new Handler();
    private WindowManager windowManager;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static OverlayManager instance;
    private OverlayView overlayView;
    /**
     * Non-null only while a usage-access watch is registered; dismiss uses it to stop watching and
     * then clears it.
     */
    private AppOpsManager.OnOpChangedListener opChangedListener;

    public static OverlayManager getInstance() {
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null) {
                    instance = new OverlayManager();
                }
            }
        }
        return instance;
    }

    private OverlayManager() {
        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void showToast(Context cxt, int mode) {
        dismiss();
        try {
            View toastRoot = LayoutInflater.from(cxt).inflate(R.layout.layout_toast_notification, null);

            // The modes differ only in the name inserted into the same formatted title, and the
            // accessibility and permission modes share one; any other mode returns after dismiss
            // without showing anything.
            switch (mode) {
                case OverlayView.OVERLAY_MODE_TO_KEEP_RUNNING_GUIDE_TOAST:
                    ((TextView) toastRoot.findViewById(R.id.overlay_toast_permission_name)).setText(cxt.getString(R.string.overlay_toast_permission_title, cxt.getString(R.string.common_keep_running)));
                    break;
                case OverlayView.OVERLAY_MODE_SHOW_USAGE_ACCESS_GUIDE_TOAST:
                    ((TextView) toastRoot.findViewById(R.id.overlay_toast_permission_name)).setText(cxt.getString(R.string.overlay_toast_permission_title, cxt.getString(R.string.common_usage_access)));
                    break;
                case OverlayView.OVERLAY_MODE_SHOW_ACCESSIBILITY_GUIDE_TOAST:
                case OverlayView.OVERLAY_MODE_SHOW_PERMISSION_GUIDE_TOAST:
                    ((TextView) toastRoot.findViewById(R.id.overlay_toast_permission_name)).setText(cxt.getString(R.string.overlay_toast_permission_title, cxt.getString(R.string.common_permission)));
                    break;
                default:
                    return;
            }

            Toast toast = new Toast(AppContext.getContext());
            toast.setView(toastRoot);
            toast.setDuration(Toast.LENGTH_LONG);
            // FILL_HORIZONTAL with BOTTOM stretches the toast across the screen width along the
            // bottom edge.
            toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void showOverlay(Context cxt, String desc, int mode) {
        dismiss();
        WindowManager.LayoutParams LayoutParams = new WindowManager.LayoutParams();
        LayoutParams.width = LayoutParams.MATCH_PARENT;
        LayoutParams.height = LayoutParams.WRAP_CONTENT;
        LayoutParams.format = PixelFormat.TRANSLUCENT;
        LayoutParams.gravity = Gravity.BOTTOM;
        // Touches outside the overlay's bounds still go to the windows behind it, so the screen
        // underneath stays usable.
        LayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // From Android O, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY; earlier
        // releases get TYPE_TOAST here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            try {
                LayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            overlayView = new OverlayView(cxt, mode);
            overlayView.setDescription(desc);
            // Tapping anywhere on the overlay removes it.
            overlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Without overlay permission the view is not added as a window; the else branch shows
            // it inside a toast instead.
            if (OverlayPermissionUtils.canDrawOverlays()) {
                windowManager.addView(overlayView, LayoutParams);

                // Auto-dismisses after 5 s; dismiss clears every handler callback, so an earlier
                // dismissal also cancels this timer.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 5000);

                // The app-ops watch is only set up in usage-access mode on Lollipop and later
                // where usage access is available; every other case ends here with just the click
                // and timer.
                if (mode != OverlayView.OVERLAY_MODE_USAGE_ACCESS || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !DeviceUtils.isUsageAccessAvailable()) {
                    return;
                }

                final AppOpsManager appOps = (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
                // If access is already granted, no watcher is registered and only the click or
                // timer closes the overlay.
                if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), AppContext.getContext().getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                    appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, AppContext.getContext().getPackageName(), opChangedListener = new AppOpsManager.OnOpChangedListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onOpChanged(String op, String packageName) {
                            // The callback fires on any mode change for this op, so the grant is
                            // re-checked before acting.
                            if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), AppContext.getContext().getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                                appOps.stopWatchingMode(this);
                                // Posting runs dismiss on the handler's thread rather than on
                                // whichever thread delivers the callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismiss();
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                overlayView.findViewById(R.id.finger_img_container).setVisibility(View.GONE);

                Toast toast = new Toast(AppContext.getContext());
                toast.setView(overlayView);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each part checks its own field for null, so once both are cleared further calls do nothing.
     */
    public void dismiss() {
        if (opChangedListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(opChangedListener);
            opChangedListener = null;
        }
        if (overlayView != null) {
            try {
                OverlayView view = overlayView;
                if (view.barAnimator != null) {
                    view.barAnimator.cancel();
                }
                if (view.leftAnimator != null) {
                    view.leftAnimator.cancel();
                }
                if (view.pulseAnimator != null) {
                    view.pulseAnimator.cancel();
                }
                // Unregisters the receiver that OverlayView registered on the application context
                // in its constructor.
                AppContext.getContext().unregisterReceiver(view.homeKeyReceiver);

                // Clears every pending runnable and message on this handler, including the
                // 5-second auto-dismiss.
                handler.removeCallbacksAndMessages(null);
                windowManager.removeViewImmediate(overlayView);
                overlayView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
