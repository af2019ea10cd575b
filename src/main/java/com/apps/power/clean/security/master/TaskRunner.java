package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main thread; cancel() drops those that have not run yet.
 */
public final class TaskRunner {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable task) {
        handler.post(task);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
