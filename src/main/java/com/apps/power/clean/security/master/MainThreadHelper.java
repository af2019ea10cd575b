package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The ad library's threads: the main thread handler and one background "work" thread on which
 * placements, loaders and config updates run. adHandler and configHandler post to the work thread.
 */
public final class MainThreadHelper {
    public final Handler mainHandler;
    public final Handler handler;
    public final Handler workHandler;
    public final Handler adHandler;
    public final Handler configHandler;

    private MainThreadHelper() {
        mainHandler = new Handler(Looper.getMainLooper());
        handler = mainHandler;
        HandlerThread thread = new HandlerThread("AcbAdsWork");
        thread.start();
        workHandler = new Handler(thread.getLooper());
        adHandler = workHandler;
        configHandler = workHandler;
    }

    public static final class Holder {
        private static final MainThreadHelper INSTANCE = new MainThreadHelper();

        public static MainThreadHelper getInstance() {
            return INSTANCE;
        }
    }

    public static final class InstanceHolder {
        public static MainThreadHelper getInstance() {
            return Holder.INSTANCE;
        }
    }

    /**
     * Runs the task at once on the main thread, or posts it there from any other thread.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            Holder.INSTANCE.mainHandler.post(task);
        }
    }

    /**
     * Runs the task at once on the work thread, or posts it there from any other thread.
     */
    public static void run(Runnable task) {
        if (Looper.myLooper() == Holder.INSTANCE.workHandler.getLooper()) {
            task.run();
        } else {
            Holder.INSTANCE.workHandler.post(task);
        }
    }
}
