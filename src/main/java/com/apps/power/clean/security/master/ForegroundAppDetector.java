package com.apps.power.clean.security.master;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the app in front from the usage events (needs usage access). While listeners are
 * registered it polls every second and tells them when the foreground package changes.
 */
public final class ForegroundAppDetector {
    private static final long POLL_INTERVAL = 1000;
    private static volatile String foregroundPackage;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastQueryTime;
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            String previous = foregroundPackage;
            refresh();
            String current = foregroundPackage;
            if (!TextUtils.isEmpty(current) && !TextUtils.equals(previous, current)) {
                for (Listener listener : listeners) {
                    listener.onAppChanged(current);
                }
            }
            if (!listeners.isEmpty()) {
                handler.postDelayed(this, POLL_INTERVAL);
            }
        }
    };

    private ForegroundAppDetector() {
    }

    public static String getForegroundPackage() {
        return foregroundPackage;
    }

    public final void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (listeners.size() == 1) {
                handler.post(pollRunnable);
            }
        }
    }

    /**
     * Reads the usage events since the last query (at most the last hour) and keeps the package
     * of the last one moved to the foreground.
     */
    public final synchronized void refresh() {
        if (Build.VERSION.SDK_INT < 22) {
            return;
        }
        try {
            Context context = AppContext.getContext();
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm == null) {
                return;
            }
            long now = System.currentTimeMillis();
            long begin = Math.max(lastQueryTime, now - 60 * 60 * 1000L);
            UsageEvents events = usm.queryEvents(begin, now);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    foregroundPackage = event.getPackageName();
                }
            }
            lastQueryTime = now;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface Listener {
        void onAppChanged(String packageName);
    }

    public static final class InstanceHolder {
        private static final ForegroundAppDetector instance = new ForegroundAppDetector();

        public static ForegroundAppDetector getInstance() {
            return instance;
        }
    }
}
