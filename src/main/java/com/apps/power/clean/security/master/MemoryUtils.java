/*
 * Reports total RAM by parsing /proc/meminfo and available RAM through ActivityManager, both in
 * bytes. On failure each method logs the exception and returns 0.
 */
package com.apps.power.clean.security.master;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils {

    public static long getTotalMemory() {
        long totalRam = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // Takes the second whitespace-separated token of the first line and scales it from
            // kilobytes to bytes. For example, the line MemTotal: 3915404 kB gives 4009373696.
            totalRam = Long.valueOf(bufferedReader.readLine().split("\\s+")[1]) * 1024;
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalRam;
    }

    public static long getAvailableMemory() {
        return queryAvailableMemory();
    }

    public static long queryAvailableMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        try {
            ActivityManager activityManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            assert activityManager != null;
            activityManager.getMemoryInfo(memoryInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the query throws, availMem still holds its default of 0.
        return memoryInfo.availMem;
    }
}
