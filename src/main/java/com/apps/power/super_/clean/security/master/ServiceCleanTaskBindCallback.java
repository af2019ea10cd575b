package com.apps.power.super_.clean.security.master;

import android.os.IBinder;

import com.apps.power.clean.security.master.ServiceBinder;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.List;

/**
 * Binder callback that starts cleaning the given paths once the junk service connects.
 */
public final class ServiceCleanTaskBindCallback implements ServiceBinder.ServiceCallback {
    final ServiceCleanTask task;

    final ServiceBinder serviceBinder;

    final List paths;

   public ServiceCleanTaskBindCallback(ServiceCleanTask task, ServiceBinder serviceBinder, List paths) {
        this.task=task;
        this.serviceBinder=serviceBinder;
        this.paths=paths;
    }

    @Override
    public final void onDisconnected() {
        // Code 5 marks a lost connection; postError ignores it if the task already ended.
        task.postError(5, "Service Disconnected");
        serviceBinder.unbind();
    }

    @Override
    public final void onConnected(IBinder binder) {
        // The task may have ended before the bind completed; release the connection and start
        // nothing.
        if (!task.running.get()) {
            serviceBinder.unbind();
            return;
        }

        try {
            IJunkService.Stub.asInterface(binder).cleanPaths(paths, new CleanServiceListener.Stub() {
                @Override
                public final void onStarted() {
                    if (task.running.get()) {
                        task.handler.post(new ServiceCleanTaskStartRunnable(task));
                    }
                }

                @Override
                public final void onProgress(int actualProcessCount, int totalProcessCount, HSPathFileCache Cache) {
                    if (task.running.get()) {
                        task.handler.post(new ServiceCleanTaskProgressRunnable(task, actualProcessCount, totalProcessCount, Cache));
                    }
                }

                @Override
                public final void onError(int errorCode, String msg) {
                    task.postError(errorCode, msg);
                    serviceBinder.unbind();
                }

                @Override
                public final void onFinished(List<HSPathFileCache> pathsRemoved, long totalSize) {
                    // compareAndSet lets only one of finish or error reach the callback.
                    if (task.running.compareAndSet(true, false)) {
                        task.handler.post(new ServiceCleanTaskFinishRunnable(task, pathsRemoved, totalSize));
                    }
                    // Unbinds whether or not the result was delivered, so the connection never
                    // outlives the run.
                    serviceBinder.unbind();
                }
            });
        } catch (Exception e) {
            // Code 4 marks a failed call to the service itself.
            task.postError(4, e.getMessage());
            serviceBinder.unbind();
        }
    }
}
