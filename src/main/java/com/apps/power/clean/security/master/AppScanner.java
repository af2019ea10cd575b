package com.apps.power.clean.security.master;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the apps that drain the battery: apps of the filter that run now (running processes and
 * services, as far as the system shows them) or, with usage access, were used in the last hours
 * but are not in front. Each gets an estimate of the battery time its stop saves.
 */
public final class AppScanner {
    /** Apps used within this time count as running in the background. */
    private static final long RECENT_USE = 4 * 60 * 60 * 1000L;

    private AppScanner() {
    }

    public interface ScanListener {
        void onSucceeded(List<HSAppUsageInfo> list);

        void onFailed(int errorCode, String errorMessage);
    }

    public static final class ScannerInstance {
        private static final ScannerInstance INSTANCE = new ScannerInstance();

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<ScanListener> listeners = new ArrayList<>();
        private HSAppFilter filter = new HSAppFilter();
        private boolean scanning;

        public static ScannerInstance getInstance() {
            return INSTANCE;
        }

        public synchronized void setFilter(HSAppFilter filter) {
            this.filter = filter != null ? filter : new HSAppFilter();
        }

        /**
         * Starts a scan, or joins the one running. The listener (may be null) is told on the main
         * thread.
         */
        public void scan(ScanListener listener) {
            final HSAppFilter scanFilter;
            synchronized (this) {
                if (listener != null) {
                    listeners.add(listener);
                }
                if (scanning) {
                    return;
                }
                scanning = true;
                scanFilter = filter.copy();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<HSAppUsageInfo> result = null;
                    String error = null;
                    try {
                        result = scanApps(scanFilter);
                    } catch (Exception e) {
                        error = e.getMessage();
                    }
                    deliver(result, error);
                }
            }, "AppScanner").start();
        }

        private void deliver(final List<HSAppUsageInfo> result, final String error) {
            final List<ScanListener> toTell;
            synchronized (this) {
                toTell = new ArrayList<>(listeners);
                listeners.clear();
                scanning = false;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ScanListener listener : toTell) {
                        if (result != null) {
                            listener.onSucceeded(new ArrayList<>(result));
                        } else {
                            listener.onFailed(1, error);
                        }
                    }
                }
            });
        }
    }

    static List<HSAppUsageInfo> scanApps(HSAppFilter filter) {
        Context context = AppContext.getContext();
        Set<String> running = new HashSet<>(AppMemoryQuery.runningPackages(context).keySet());
        // Foreground time in the recent window, from the usage stats when usage access is given.
        Map<String, Long> foregroundTime = new HashMap<>();
        long now = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            try {
                List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - RECENT_USE, now);
                if (stats != null) {
                    for (UsageStats stat : stats) {
                        if (now - stat.getLastTimeUsed() <= RECENT_USE) {
                            running.add(stat.getPackageName());
                        }
                    }
                }
                UsageEvents events = usageStatsManager.queryEvents(now - RECENT_USE, now);
                Map<String, Long> startedAt = new HashMap<>();
                UsageEvents.Event event = new UsageEvents.Event();
                while (events != null && events.hasNextEvent()) {
                    events.getNextEvent(event);
                    String pkg = event.getPackageName();
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        startedAt.put(pkg, event.getTimeStamp());
                    } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                        Long start = startedAt.remove(pkg);
                        long from = start != null ? start : now - RECENT_USE;
                        Long time = foregroundTime.get(pkg);
                        foregroundTime.put(pkg, (time == null ? 0 : time) + Math.max(0, event.getTimeStamp() - from));
                    }
                }
                for (Map.Entry<String, Long> open : startedAt.entrySet()) {
                    Long time = foregroundTime.get(open.getKey());
                    foregroundTime.put(open.getKey(), (time == null ? 0 : time) + Math.max(0, now - open.getValue()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String foreground = ForegroundAppDetector.getForegroundPackage();
        List<HSAppUsageInfo> result = new ArrayList<>();
        for (HSAppUsageInfo info : AppInfoProvider.a(HSAppUsageInfo.class, filter)) {
            String pkg = info.getPackageName();
            if (!running.contains(pkg) || TextUtils.equals(pkg, context.getPackageName()) || TextUtils.equals(pkg, foreground)) {
                continue;
            }
            // One minute for a running app, and one more second for each minute it was in front
            // in the window; at most ten minutes.
            Long time = foregroundTime.get(pkg);
            long minutesUsed = time == null ? 0 : time / 60000L;
            info.setSavingSeconds(Math.min(600, 60 + minutesUsed));
            result.add(info);
        }
        return result;
    }
}
