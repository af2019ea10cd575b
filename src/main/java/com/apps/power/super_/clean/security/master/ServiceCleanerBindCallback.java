package com.apps.power.super_.clean.security.master;

import android.os.Handler;
import android.os.IBinder;

import com.apps.power.clean.security.master.ServiceBinder;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.List;

/**
 * Binder callback that starts a full clean once the junk service connects.
 */
public final class ServiceCleanerBindCallback implements ServiceBinder.ServiceCallback {
    final ServiceCleaner cleaner;
    final ServiceBinder serviceBinder;
    final boolean all;

    public ServiceCleanerBindCallback(ServiceCleaner cleaner, ServiceBinder serviceBinder) {
        this.cleaner=cleaner;
        this.serviceBinder=serviceBinder;
        // Always true here, so clean runs over everything rather than a chosen set.
        all=true;
    }

    @Override
    public final void onDisconnected() {
        cleaner.finish(5, "Service Disconnected");
        serviceBinder.unbind();
    }

    @Override
    public final void onConnected(IBinder binder) {
        // The cleaner may have stopped before the bind completed; unbind and start nothing.
        if (!cleaner.running.get()) {
            serviceBinder.unbind();
            return;
        }

        try {
            // Stored on the cleaner before the clean call, so the service gets the same callback
            // instance.
            cleaner.callback = new CleanServiceCallback.Stub() {
                @Override
                public final void onStarted() {
                    if (cleaner.running.get()) {
                        for (CleanCallbacks.CleanListener listener : cleaner.listeners.keySet()) {
                            // Only listeners that also implement CleanResultCallback are told
                            // about the start.
                            if (listener != null && listener instanceof CleanCallbacks.CleanResultCallback) {
                                Handler handler = cleaner.listeners.get(listener);
                                if (handler != null) {
                                    CleanCallbacks.CleanResultCallback resultCallback = (CleanCallbacks.CleanResultCallback) listener;
                                    handler.post(new ServiceCleanerStartTask(cleaner, resultCallback));
                                }
                            }
                        }
                    }
                }

                @Override
                public final void onProgress(int processedCount, HSPathFileCache Cache) {
                    if (cleaner.running.get()) {
                        for (CleanCallbacks.CleanListener listener : cleaner.listeners.keySet()) {
                            // Progress goes only to listeners that implement CleanCacheCallback;
                            // others never see it.
                            if (listener != null && listener instanceof CleanCallbacks.CleanCacheCallback) {
                                Handler handler = cleaner.listeners.get(listener);
                                if (handler != null) {
                                    CleanCallbacks.CleanCacheCallback cacheCallback = (CleanCallbacks.CleanCacheCallback) listener;
                                    handler.post(new ServiceCleanerProgressTask(cleaner, cacheCallback, processedCount, Cache));
                                }
                            }
                        }
                    }
                }

                @Override
                public final void onError(int code, String message) {
                    // finish ignores this if the run already ended, so only one outcome reaches
                    // listeners.
                    cleaner.finish(code, message);
                    serviceBinder.unbind();
                }

                @Override
                public final void onFinished(List<HSPathFileCache> pathsRemoved, long sizeCleaned) {
                    // compareAndSet ensures finish and error are never both delivered.
                    if (cleaner.running.compareAndSet(true, false)) {
                        for (CleanCallbacks.CleanListener listener : cleaner.listeners.keySet()) {
                            Handler handler = cleaner.listeners.get(listener);
                            if (handler != null) {
                                handler.post(new ServiceCleanerFinishTask(cleaner, listener, pathsRemoved, sizeCleaned));
                            }
                        }
                        // destroy also binds again to send cancel to the service and clears
                        // listeners; the posts are already queued.
                        cleaner.destroy();
                    }
                    serviceBinder.unbind();
                }
            };
            IJunkService.Stub.asInterface(binder).clean(all, cleaner.callback);
        } catch (Exception e) {
            // Code 4 marks a failed call to the service.
            cleaner.finish(4, e.getMessage());
            serviceBinder.unbind();
        }
    }
}
