package com.apps.power.super_.clean.security.master;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one clean run on the junk service; results reach a single callback through its handler.
 */
public final class ServiceCleanTask {
    /**
     * Cleared by the first error or finish, so later service events are dropped.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public Handler handler;
    public CleanCallbacks.CleanResultCallback callback;

    // Reports the error only once, while the task is still running.
    final void postError(int code, String message) {
        if (running.compareAndSet(true, false)) {
            handler.post(new ServiceCleanTaskErrorRunnable(this, code, message));
        }
    }
}
