package com.tormerio.device.monitor.usage;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.DataMonitorPrefs;
import com.apps.power.clean.security.master.PeriodUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reads per-app mobile data usage from NetworkStatsManager (needs usage access), one query after
 * another on a worker thread. Results go to the caller's handler (the main thread when none).
 * Callbacks get the list and the total bytes of the list; reset() drops the results of every
 * query asked before it.
 */
public final class HSAppMobileUsageManager {
    private static final HSAppMobileUsageManager INSTANCE = new HSAppMobileUsageManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger generation = new AtomicInteger();
    private volatile List<HSAppMobileUsageInfo> lastPeriodUsage = new ArrayList<>();

    public interface ScanCallback {
        void onSucceeded(List<HSAppMobileUsageInfo> list, long totalBytes);

        void onFailed();
    }

    public interface DoneCallback {
        void onDone();
    }

    private HSAppMobileUsageManager() {
    }

    public static HSAppMobileUsageManager getInstance() {
        return INSTANCE;
    }

    /** Drops the results of the queries asked so far. */
    public void reset() {
        generation.incrementAndGet();
    }

    /** Reads the current period's usage into lastPeriodUsage, ahead of the pages that show it. */
    public void startScan() {
        final long[] range = currentPeriod(DataMonitorPrefs.getSettleDate());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<HSAppMobileUsageInfo> list = query(range[0], range[1], false);
                if (list != null) {
                    lastPeriodUsage = list;
                }
            }
        });
    }

    /** Background (not foreground) mobile usage of each app in the current period. */
    public void startScan(ScanCallback callback, Handler handler) {
        long[] range = currentPeriod(DataMonitorPrefs.getSettleDate());
        submit(range[0], range[1], true, callback, handler);
    }

    /** The same, with the result on the main thread. */
    public void startScan(ScanCallback callback) {
        startScan(callback, null);
    }

    /** All mobile usage of each app between from and to. */
    public void queryUsage(long from, long to, ScanCallback callback, Handler handler) {
        submit(from, to, false, callback, handler);
    }

    /** Tells the callback once every query asked before it has finished. */
    public void queryUsageDetail(long from, long to, final DoneCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDone();
                    }
                });
            }
        });
    }

    /** The settle day or plan changed: results of the old period are dropped and the new one is read. */
    public void refreshUsage(int settleDay, long monthlyPlan) {
        reset();
        final long[] range = currentPeriod(settleDay);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<HSAppMobileUsageInfo> list = query(range[0], range[1], false);
                if (list != null) {
                    lastPeriodUsage = list;
                }
            }
        });
    }

    public List<HSAppMobileUsageInfo> getLastPeriodUsage() {
        return new ArrayList<>(lastPeriodUsage);
    }

    private static long[] currentPeriod(int settleDay) {
        long now = System.currentTimeMillis();
        return new long[]{PeriodUtils.getPeriodStart(now + 1, settleDay), now};
    }

    private void submit(final long from, final long to, final boolean backgroundOnly,
                        final ScanCallback callback, Handler handler) {
        final Handler target = handler != null ? handler : mainHandler;
        final int asked = generation.get();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<HSAppMobileUsageInfo> list = query(from, to, backgroundOnly);
                long total = 0;
                if (list != null) {
                    for (HSAppMobileUsageInfo info : list) {
                        total += info.bytes;
                    }
                }
                final long totalBytes = total;
                if (asked != generation.get() || callback == null) {
                    return;
                }
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        if (asked != generation.get()) {
                            return;
                        }
                        if (list == null) {
                            callback.onFailed();
                        } else {
                            callback.onSucceeded(list, totalBytes);
                        }
                    }
                });
            }
        });
    }

    /** Per-app usage between from and to; null when the stats cannot be read. */
    static List<HSAppMobileUsageInfo> query(long from, long to, boolean backgroundOnly) {
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }
        Context context = AppContext.getContext();
        NetworkStatsManager statsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        if (statsManager == null) {
            return null;
        }
        Map<Integer, Long> bytesByUid = new HashMap<>();
        NetworkStats stats = null;
        try {
            stats = statsManager.querySummary(ConnectivityManager.TYPE_MOBILE, subscriberId(context), from, to);
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);
                if (backgroundOnly && bucket.getState() == NetworkStats.Bucket.STATE_FOREGROUND) {
                    continue;
                }
                long bytes = bucket.getRxBytes() + bucket.getTxBytes();
                Long sum = bytesByUid.get(bucket.getUid());
                bytesByUid.put(bucket.getUid(), (sum == null ? 0 : sum) + bytes);
            }
        } catch (RuntimeException | android.os.RemoteException e) {
            return null;
        } finally {
            if (stats != null) {
                stats.close();
            }
        }
        PackageManager packageManager = context.getPackageManager();
        List<HSAppMobileUsageInfo> result = new ArrayList<>();
        for (Map.Entry<Integer, Long> entry : bytesByUid.entrySet()) {
            int uid = entry.getKey();
            String[] packages = uid >= 0 ? packageManager.getPackagesForUid(uid) : null;
            boolean system = uid < android.os.Process.FIRST_APPLICATION_UID || packages == null || packages.length == 0;
            String packageName = system && (packages == null || packages.length == 0) ? "uid:" + uid : packages[0];
            if (!system) {
                try {
                    ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                    system = packages.length > 1 || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                } catch (PackageManager.NameNotFoundException e) {
                    system = true;
                }
            }
            result.add(new HSAppMobileUsageInfo(packageName, entry.getValue(), system));
        }
        return result;
    }

    private static String subscriberId(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return null;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony != null ? telephony.getSubscriberId() : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
