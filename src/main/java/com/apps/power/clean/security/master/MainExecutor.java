package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The autopilot engine's serial worker: config saves, topic cache updates and refreshes run on it
 * in posting order.
 */
public final class MainExecutor {
    private static Handler handler;

    private MainExecutor() {
    }

    public static synchronized Handler getInstance() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("autopilot-main");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
