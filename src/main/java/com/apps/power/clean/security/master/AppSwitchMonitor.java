package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches which app is in front. Each client starts it under its own tag with a polling interval;
 * it polls at the shortest asked interval while the screen is on and any client is left, and
 * tells screenListener (on its own thread) each time another package comes to the front.
 */
public final class AppSwitchMonitor {
    private static volatile AppSwitchMonitor instance;

    public volatile ScreenStateListener screenListener;

    private final Map<String, Integer> clients = new HashMap<>();
    private final Handler handler;
    private volatile long interval = 300;
    private String lastPackage;
    private boolean polling;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            synchronized (AppSwitchMonitor.this) {
                if (clients.isEmpty()) {
                    polling = false;
                    return;
                }
            }
            PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
            if (pm == null || pm.isInteractive()) {
                ForegroundAppDetector.InstanceHolder.getInstance().refresh();
                String pkg = ForegroundAppDetector.getForegroundPackage();
                if (!TextUtils.isEmpty(pkg) && !TextUtils.equals(pkg, lastPackage)) {
                    lastPackage = pkg;
                    ScreenStateListener listener = screenListener;
                    if (listener != null) {
                        listener.onForegroundChanged(pkg);
                    }
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    private AppSwitchMonitor() {
        HandlerThread thread = new HandlerThread("AppSwitchMonitor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static AppSwitchMonitor getInstance() {
        if (instance == null) {
            synchronized (AppSwitchMonitor.class) {
                if (instance == null) {
                    instance = new AppSwitchMonitor();
                }
            }
        }
        return instance;
    }

    /** Intervals under 100 ms are raised to 100 ms. */
    public final synchronized void start(int intervalMillis, String tag) {
        clients.put(tag, Math.max(100, intervalMillis));
        long shortest = Long.MAX_VALUE;
        for (int value : clients.values()) {
            shortest = Math.min(shortest, value);
        }
        interval = shortest;
        if (!polling) {
            polling = true;
            lastPackage = null;
            handler.post(pollTask);
        }
    }

    public final synchronized void stop(String tag) {
        clients.remove(tag);
        if (clients.isEmpty()) {
            handler.removeCallbacks(pollTask);
            polling = false;
        }
    }

    public interface ScreenStateListener {
        void onForegroundChanged(String packageName);
    }
}
