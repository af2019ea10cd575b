package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.io.File;

/**
 * Small helpers of the scanners and cleaners: callback handlers, size order, file deletion,
 * service start/stop, screen state.
 */
public final class HandlerUtils {
    private static volatile Handler mainHandler;
    private static int finishedTasks;

    private HandlerUtils() {
    }

    /**
     * The given handler, or one on the main thread when none is given.
     */
    public static Handler getHandler(Handler handler) {
        if (handler != null) {
            return handler;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler createHandler(Handler handler) {
        return getHandler(handler);
    }

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    /**
     * Larger first when called as compare(second, first); -1, 0 or 1.
     */
    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    public static int compareSize(long a, long b) {
        return Long.compare(a, b);
    }

    public static int compareSizes(long a, long b) {
        return Long.compare(a, b);
    }

    /**
     * Deletes a file or a directory with all it holds.
     */
    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Deletes an app's junk: the given path, or, for a package name, that app's cache folder in
     * shared storage (Android/data/PACKAGE/cache).
     */
    public static void cleanJunk(String pathOrPackage) {
        if (pathOrPackage == null) {
            return;
        }
        File file = new File(pathOrPackage);
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pathOrPackage + "/cache");
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        } else {
            deleteFile(file);
        }
    }

    /**
     * After a scan pass: hints the runtime to take back the memory of the finished pass.
     */
    public static void recycle() {
        System.gc();
    }

    /**
     * Counts a finished scan task.
     */
    public static synchronized void onTaskFinished() {
        finishedTasks++;
        Logger.debug("HandlerUtils", "scan tasks finished: " + finishedTasks);
    }

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            Logger.warn("HandlerUtils", "startService " + intent + " failed: " + e);
        }
    }

    public static void stopService(Context context, Intent intent) {
        try {
            context.stopService(intent);
        } catch (Exception e) {
            Logger.warn("HandlerUtils", "stopService " + intent + " failed: " + e);
        }
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /**
     * Ready to show content to the user: the screen is on.
     */
    public static boolean isReady() {
        return isScreenOn();
    }
}
