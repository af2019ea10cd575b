/*
 * Coordinates cache cleaning done by JunkService through a binder connection, with one shared
 * instance reached through SingletonHolder. Each start method creates a task object with an atomic
 * running flag, marks it running, and binds the service. Once connected, it calls a start method
 * on the service with a listener stub, and the stub's callbacks are posted to the handlers stored
 * with the caller's listener. Each run hands at most one terminal result (error or cleaned list)
 * to its listeners, because every terminal path must win a compareAndSet(true, false) on the
 * running flag. The service is unbound after any terminal callback. All public entry points
 * synchronize on the manager, so starts, joins and listener removal never interleave.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.apps.power.clean.security.master.ServiceBinder.ServiceCallback;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.service.JunkService;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;

public final class CacheCleanManager {

    /**
     * Latest internal-cache run; startClean replaces it, and cleanAll and removeListener act on
     * whichever run is stored here.
     */
    private InternalCacheTask internalCleaner;
    /**
     * Latest external run; its running flag decides whether cleanExternalCache rejects a new
     * request.
     */
    private ExternalCacheTask externalCleaner;
    /**
     * Run state used only by cleanInternalCache.
     */
    private CleanTask cleanTask;
    /**
     * The JVM creates INSTANCE when this holder class is first initialized, and class
     * initialization is thread-safe, so no locking is needed to get the single manager.
     */
    public final static class SingletonHolder {
        private static final CacheCleanManager INSTANCE = new CacheCleanManager();

        public static CacheCleanManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private, so SingletonHolder.INSTANCE is the only manager.
     */
    private CacheCleanManager() {
    }

    /**
     * Terminal callbacks for a run; for any one run a listener receives at most one of these two
     * calls.
     */
    public interface CleanListener {
        void onError(int errorCode, String errorMessage);

        void onCleaned(List<HSAppSysCache> cleanedList);
    }

    /**
     * Only listeners of this subtype receive per-item progress; plain CleanListeners get just the
     * terminal call.
     */
    public interface ItemCleanListener extends CleanListener {
        void onItemCleaned(int current, int total, HSAppSysCache appSysCache);
    }

    /**
     * One filter object, passed unchanged to every internal run that startClean starts.
     */
    private HSAppFilter filter = new HSAppFilter();

    /**
     * While the current CleanTask is running, the caller gets error 2 through a posted runnable,
     * so the callback runs later on the handler's thread, not inside this call. Otherwise a new
     * CleanTask is created and a JunkService binding is handed to CleanTaskConnection.
     */
    public final synchronized void cleanInternalCache(final CleanCallback callback) {
        if (cleanTask != null && cleanTask.running.get()) {
            HandlerUtils.getHandler((Handler) null).post(new Runnable() {
                public final void run() {
                    if (callback != null) {
                        callback.onError(2, "InternalCacheClean is Cleaning");
                    }
                }
            });
        } else {
            cleanTask = new CleanTask();
            final CleanTask task = cleanTask;
            if (task.running.compareAndSet(false, true)) {
                task.listener = callback;
                task.handler = HandlerUtils.getHandler((Handler) null);
                final ServiceBinder serviceBinder = new ServiceBinder();
                serviceBinder.bind(new Intent(AppContext.getContext(), JunkService.class), new CleanTaskConnection(task, serviceBinder));
            }
        }
    }

    /**
     * Joins a run already in progress by adding the listener, so that listener gets that run's
     * result. Otherwise it starts a new run with isSensitive false.
     */
    public final synchronized void cleanAll(final CleanListener listener) {
        if (this.internalCleaner != null && this.internalCleaner.running.get()) {
            this.internalCleaner.addListener(listener);
        } else {
            this.startClean(false, listener);
        }
    }

    /**
     * Allows one external run at a time; a second request while running gets error 2, posted on
     * the handler. The list goes to the service as given, with no check here for empty or null.
     */
    public final synchronized void cleanExternalCache(final List<HSAppSysCache> list, final ItemCleanListener callback) {
        if (externalCleaner != null && this.externalCleaner.running.get()) {
            HandlerUtils.getHandler((Handler) null).post(new Runnable() {
                public final void run() {
                    if (callback != null) {
                        callback.onError(2, "ExternalCacheClean is Cleaning");
                    }
                }
            });
        } else {
            externalCleaner = new ExternalCacheTask();
            final ExternalCacheTask task = this.externalCleaner;
            // A fresh ExternalCacheTask starts with running false, so this succeeds and marks the
            // run active before the bind starts.
            if (task.running.compareAndSet(false, true)) {
                task.listener = callback;
                task.handler = HandlerUtils.getHandler((Handler) null);
                final ServiceBinder serviceBinder = new ServiceBinder();
                serviceBinder.bind(new Intent(AppContext.getContext(), JunkService.class), new ServiceCallback() {
                    // Losing the connection ends the run with code 5 only if nothing else has
                    // ended it. The unbind runs either way.
                    public final void onDisconnected() {
                        if (task.running.compareAndSet(true, false)) {
                            task.handler.post(new Runnable() {
                                public final void run() {
                                    if (task.listener != null) {
                                        task.listener.onError(5, "Service Disconnected");
                                        // Clearing handler and listener inside the posted runnable
                                        // means any later post for this task cannot reach the old
                                        // listener.
                                        task.handler = null;
                                        task.listener = null;
                                    }
                                }
                            });
                        }
                        serviceBinder.unbind();
                    }

                    public final void onConnected(IBinder binder) {
                        // The run may already have ended, for example through a disconnect, before
                        // the connection arrives; then the service is released without starting a
                        // clean.
                        if (!task.running.get()) {
                            serviceBinder.unbind();
                        } else {
                            try {
                                // Each callback in this stub first checks the running flag, so
                                // events the service sends after the run has ended are dropped.
                                CacheCleanServiceStub.accessor.toService(binder).startExternalClean(list, new ExternalCacheListener.Stub() {
                                    // Posts a runnable that does nothing, so the caller is not
                                    // told that cleaning has started.
                                    public final void onStarted() {
                                        if (task.running.get()) {
                                            task.handler.post(new Runnable() {
                                                public final void run() {
                                                }
                                            });
                                        }
                                    }

                                    public final void onItemCleaned(final int current, final int total, final HSAppSysCache appSysCache) {
                                        if (task.running.get()) {
                                            task.handler.post(new Runnable() {
                                                public final void run() {
                                                    if (task.listener != null) {
                                                        task.listener.onItemCleaned(current, total, appSysCache);
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    // Only the first terminal event wins the compareAndSet and
                                    // reports; the binding is released regardless.
                                    public final void onError(final int errorCode, final String errorMessage) {
                                        if (task.running.compareAndSet(true, false)) {
                                            task.handler.post(new Runnable() {
                                                public final void run() {
                                                    if (task.listener != null) {
                                                        task.listener.onError(errorCode, errorMessage);
                                                        task.handler = null;
                                                        task.listener = null;
                                                    }
                                                }
                                            });
                                        }
                                        serviceBinder.unbind();
                                    }

                                    // The duration argument is not passed on; listeners receive
                                    // only the cleaned list.
                                    public final void onCleaned(final List<HSAppSysCache> cleaned, long duration) {
                                        if (task.running.compareAndSet(true, false)) {
                                            task.handler.post(new Runnable() {
                                                public final void run() {
                                                    if (task.listener != null) {
                                                        task.listener.onCleaned(cleaned);
                                                        task.handler = null;
                                                        task.listener = null;
                                                    }
                                                }
                                            });
                                        }
                                        serviceBinder.unbind();
                                    }
                                });
                            } catch (Exception e) {
                                // A failure to get the service interface or to start the clean
                                // ends the run with code 4 and the exception's message, which can
                                // be null.
                                String exception = e.getMessage();
                                if (task.running.compareAndSet(true, false)) {
                                    task.handler.post(new Runnable() {
                                        public final void run() {
                                            if (task.listener != null) {
                                                task.listener.onError(4, exception);
                                                task.handler = null;
                                                task.listener = null;
                                            }
                                        }
                                    });
                                }
                                serviceBinder.unbind();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Any running internal task is cancelled first, so its listeners receive onError(1,
     * "Canceled"). The new task then has the given listener as its only entry. For example, if run
     * A is cleaning and startClean(true, L) is called, A's listeners get the cancel error and only
     * L hears from the new sensitive run.
     */
    public final synchronized void startClean(boolean isSensitive, CleanListener listener) {
        if (this.internalCleaner != null && this.internalCleaner.running.get()) {
            this.internalCleaner.cancel();
        }
        this.internalCleaner = new InternalCacheTask();
        this.internalCleaner.addListener(listener);
        final InternalCacheTask task = this.internalCleaner;
        final boolean sensitive = isSensitive;
        final HSAppFilter appFilter = filter;
        // A new InternalCacheTask starts with running false, so this always succeeds.
        if (task.running.compareAndSet(false, true)) {
            final ServiceBinder serviceBinder = new ServiceBinder();
            serviceBinder.bind(new Intent(AppContext.getContext(), JunkService.class), new ServiceCallback() {
                // finish reports code 5 to every listener only while the run is still marked
                // running.
                public final void onDisconnected() {
                    task.finish(5, "Service Disconnected");
                    serviceBinder.unbind();
                }

                public final void onConnected(IBinder binder) {
                    if (!task.running.get()) {
                        serviceBinder.unbind();
                    } else {
                        try {
                            // The stub is stored on the task and then passed to
                            // startInternalClean.
                            task.serviceListener = new ExternalCacheListener.Stub() {
                                // The runnables posted here do nothing, so no listener is told of
                                // the start.
                                public final void onStarted() {
                                    if (task.running.get()) {
                                        for (CleanListener cleanListener : task.listeners.keySet()) {
                                            if (cleanListener != null && cleanListener instanceof ItemCleanListener) {
                                                Handler handler = task.listeners.get(cleanListener);
                                                if (handler != null) {
                                                    final ItemCleanListener itemListener = (ItemCleanListener) cleanListener;
                                                    handler.post(new Runnable() {
                                                        public final void run() {
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }

                                // Progress goes only to ItemCleanListener entries, each on the
                                // handler that was stored with it when it was added.
                                public final void onItemCleaned(final int current, final int total, final HSAppSysCache appSysCache) {
                                    if (task.running.get()) {
                                        for (CleanListener cleanListener : task.listeners.keySet()) {
                                            if (cleanListener != null && cleanListener instanceof ItemCleanListener) {
                                                Handler handler = task.listeners.get(cleanListener);
                                                if (handler != null) {
                                                    final ItemCleanListener itemListener = (ItemCleanListener) cleanListener;
                                                    handler.post(new Runnable() {
                                                        public final void run() {
                                                            itemListener.onItemCleaned(current, total, appSysCache);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }

                                public final void onError(int errorCode, String errorMessage) {
                                    task.finish(errorCode, errorMessage);
                                    serviceBinder.unbind();
                                }

                                // The winner of the compareAndSet posts onCleaned to every
                                // listener and then calls reset, which clears the map. Each posted
                                // runnable keeps its own listener reference, so clearing the map
                                // does not drop those deliveries. reset also calls cancel, which
                                // binds the service again to send cancelClean.
                                public final void onCleaned(final List<HSAppSysCache> cleanedList, long duration) {
                                    if (task.running.compareAndSet(true, false)) {
                                        for (CleanListener cleanListener : task.listeners.keySet()) {
                                            Handler handler = task.listeners.get(cleanListener);
                                            if (handler == null) {
                                                continue;
                                            }
                                            handler.post(new Runnable() {
                                                public final void run() {
                                                    if (cleanListener != null) {
                                                        cleanListener.onCleaned(cleanedList);
                                                    }
                                                }
                                            });
                                        }
                                        task.reset();
                                    }

                                    serviceBinder.unbind();
                                }
                            };
                            // Starts the clean with the captured sensitivity flag, the shared
                            // filter and the stub.
                            CacheCleanServiceStub.accessor.toService(binder).startInternalClean(sensitive, appFilter, task.serviceListener);
                        } catch (Exception e) {
                            // Any failure to start is reported as code 4 to all current listeners.
                            task.finish(4, e.getMessage());
                            serviceBinder.unbind();
                        }
                    }
                }
            });
        }

    }

    /**
     * Detaches a listener from the current internal run. If it was the last one, the run is
     * cancelled: with the map empty, no one is notified, but the service is still asked to cancel.
     * A null listener is skipped because ConcurrentHashMap.remove rejects a null key.
     */
    public final synchronized void removeListener(CleanListener cleanListener) {
        if (this.internalCleaner != null) {
            InternalCacheTask task = this.internalCleaner;
            if (cleanListener != null) {
                task.listeners.remove(cleanListener);
                if (task.listeners.isEmpty()) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * Error-only callback used by cleanInternalCache.
     */
    public interface CleanCallback {
        public void onError(int type, String info);
    }

}
