package com.apps.power.clean.security.master;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Debug;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the running apps that pass a filter, with their process ids: running processes and
 * services, and apps used in the last hour when usage access is given. This app is left out.
 */
public final class AppMemoryQuery {
    private static final long RECENT_USE = 60 * 60 * 1000L;

    private AppMemoryQuery() {
    }

    public static <T extends HSAppMemory> List<T> query(Class<T> type, HSAppFilter filter) {
        Context context = AppContext.getContext();
        Map<String, List<Integer>> running = runningPackages(context);
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            long now = System.currentTimeMillis();
            try {
                List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - RECENT_USE, now);
                if (stats != null) {
                    for (UsageStats stat : stats) {
                        if (now - stat.getLastTimeUsed() <= RECENT_USE) {
                            addPid(running, stat.getPackageName(), 0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<T> result = new ArrayList<>();
        for (T memory : AppInfoProvider.a(type, filter)) {
            List<Integer> pids = running.get(memory.getPackageName());
            if (pids == null || context.getPackageName().equals(memory.getPackageName())) {
                continue;
            }
            int[] ids = new int[pids.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = pids.get(i);
            }
            memory.setPids(ids);
            result.add(memory);
        }
        return result;
    }

    /** Packages with a running process or service, each with the pids known for it. */
    static Map<String, List<Integer>> runningPackages(Context context) {
        Map<String, List<Integer>> running = new HashMap<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pkgList != null) {
                        for (String pkg : process.pkgList) {
                            addPid(running, pkg, process.pid);
                        }
                    }
                }
            }
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(200);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo service : services) {
                    addPid(running, service.service.getPackageName(), service.pid);
                }
            }
        }
        return running;
    }

    /** Sets the app's size to the proportional memory (PSS) of its known processes. */
    public static void measure(HSAppMemory memory) {
        int[] pids = memory.getPids();
        if (pids == null || pids.length == 0) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        try {
            Debug.MemoryInfo[] infos = activityManager.getProcessMemoryInfo(pids);
            long size = 0;
            if (infos != null) {
                for (Debug.MemoryInfo info : infos) {
                    if (info != null) {
                        size += info.getTotalPss() * 1024L;
                    }
                }
            }
            memory.setSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addPid(Map<String, List<Integer>> running, String pkg, int pid) {
        List<Integer> pids = running.get(pkg);
        if (pids == null) {
            pids = new ArrayList<>();
            running.put(pkg, pids);
        }
        if (pid != 0 && !pids.contains(pid)) {
            pids.add(pid);
        }
    }
}
