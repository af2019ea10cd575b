package com.apps.power.clean.security.master;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches this app's usage access (app op GET_USAGE_STATS) while listeners are added and tells them
 * each change, on the main thread.
 */
public final class UsageAccessMonitor {
    private static final UsageAccessMonitor INSTANCE = new UsageAccessMonitor();
    private final List<PermissionListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AppOpsManager.OnOpChangedListener opListener;

    public interface PermissionListener {
        void onPermissionChanged(boolean granted);
    }

    /** Entry to the shared monitor. */
    public static final class PermissionObserver {
        private PermissionObserver() {
        }

        public static UsageAccessMonitor getInstance() {
            return INSTANCE;
        }
    }

    private UsageAccessMonitor() {
    }

    public static UsageAccessMonitor getInstance() {
        return INSTANCE;
    }

    /** Whether this app may read usage stats now. */
    public static boolean isGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkPermission("android.permission.PACKAGE_USAGE_STATS",
                    android.os.Process.myPid(), android.os.Process.myUid()) == 0;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public void addListener(PermissionListener listener) {
        synchronized (listeners) {
            if (listener == null || listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
            if (opListener == null) {
                startWatching();
            }
        }
    }

    public void removeListener(PermissionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            if (listeners.isEmpty() && opListener != null) {
                AppOpsManager appOps = (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
                if (appOps != null) {
                    appOps.stopWatchingMode(opListener);
                }
                opListener = null;
            }
        }
    }

    private void startWatching() {
        final Context context = AppContext.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return;
        }
        opListener = new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String packageName) {
                if (!context.getPackageName().equals(packageName)) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(isGranted(context));
                    }
                });
            }
        };
        appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getPackageName(), opListener);
    }

    public void notifyListeners(boolean granted) {
        List<PermissionListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (PermissionListener listener : copy) {
            listener.onPermissionChanged(granted);
        }
    }
}
