package com.apps.power.clean.security.master;

import android.os.IBinder;

/**
 * Asks JunkService to free the internal caches for one CleanTask; an error is posted to the task's
 * listener once, and the task ends when the service reports what it freed.
 */
public final class CleanTaskConnection implements ServiceBinder.ServiceCallback {
    final CleanTask task;
    final ServiceBinder serviceBinder;

    public CleanTaskConnection(CleanTask task, ServiceBinder serviceBinder) {
        this.task = task;
        this.serviceBinder = serviceBinder;
    }

    final void fail(final int code, final String message) {
        if (task.running.compareAndSet(true, false)) {
            task.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (task.listener != null) {
                        task.listener.onError(code, message);
                        task.listener = null;
                    }
                }
            });
        }
        serviceBinder.unbind();
    }

    @Override
    public void onServiceConnected(IBinder binder) {
        if (!task.running.get()) {
            serviceBinder.unbind();
            return;
        }
        try {
            CacheCleanServiceStub.accessor.toService(binder).cleanInternalCache(new InternalCacheCleanListener.Stub() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onError(int type, String info) {
                    fail(type, info);
                }

                @Override
                public void onProgress(long processed) {
                    task.running.set(false);
                    serviceBinder.unbind();
                }
            });
        } catch (Exception e) {
            fail(4, e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected() {
        fail(5, "Service Disconnected");
    }
}
