/*
 * Stops one app described by an HSAppMemory in up to three steps: it asks ActivityManager to kill
 * the package's background processes, below API level 21 also calls the hidden forceStopPackage
 * method through reflection, and then kills each nonzero pid the app lists with
 * Process.killProcess. Errors in the reflection step are ignored, and errors in the pid loop are
 * only printed.
 */
package com.apps.power.clean.security.master;

import android.app.ActivityManager;
import android.os.Build;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.lang.reflect.Method;

public final class ProcessKiller {
    /**
     * Looked up once when the class loads; killApp looks it up again if it is null.
     */
    static ActivityManager activityManager = (ActivityManager) AppContext.getContext().getSystemService("activity");

    public static void killApp(HSAppMemory appMemory) {
        if (activityManager == null) {
            activityManager = (ActivityManager) AppContext.getContext().getSystemService("activity");
        }
        activityManager.killBackgroundProcesses(appMemory.getPackageName());
        // Errors here, such as a missing method or denied access, are dropped so the pid step
        // still runs.
        if (Build.VERSION.SDK_INT < 21) {
            try {
                Method localMethod = activityManager.getClass().getDeclaredMethod("forceStopPackage", new Class[]{String.class});
                if (localMethod != null) {
                    localMethod.setAccessible(true);
                    localMethod.invoke(activityManager, new Object[]{appMemory.getPackageName()});
                }
            } catch (Exception localException1) {
            }
        }
        try {
            if (appMemory.getPids() != null) {
                int[] arrayOfInt = appMemory.getPids();
                int i = arrayOfInt.length;
                for (int j = 0; j < i; ++j) {
                    int k = arrayOfInt[j];
                    // Zero entries are skipped rather than passed to killProcess.
                    if (k != 0) {
                        android.os.Process.killProcess(k);
                    }
                }
            }
        } catch (Exception localException2) {
            localException2.printStackTrace();
        }
    }
}
