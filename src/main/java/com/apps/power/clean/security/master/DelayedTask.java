package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

/**
 * One runnable run once on the main thread after a delay, until cancelled.
 */
public final class DelayedTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    public void schedule(Runnable runnable, long delayMillis) {
        cancel();
        this.runnable = runnable;
        handler.postDelayed(runnable, delayMillis);
    }

    public void cancel() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
