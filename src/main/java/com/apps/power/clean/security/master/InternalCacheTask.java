/*
 * Tracks one internal clean run: a running flag and a map from each listener to the handler it is
 * notified on. finish ends the run at most once, posting the error to every listener and then
 * calling reset. reset calls cancel and clears the map. cancel runs finish with code 1 and binds
 * JunkService to send cancelClean, so every finish also ends with a cancel request to the service.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.apps.power.clean.security.master.ServiceBinder.ServiceCallback;
import com.tormerio.device.clean.junk.service.JunkService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InternalCacheTask {

    ExternalCacheListener serviceListener;
    /**
     * A concurrent map lets callbacks iterate over the listeners while other threads add or remove
     * them. It rejects null keys, which is why addListener checks for null.
     */
    public final Map<CacheCleanManager.CleanListener, Handler> listeners = new ConcurrentHashMap<>();
    public final AtomicBoolean running = new AtomicBoolean(false);

    public final void cancel() {
        this.finish(1, "Canceled");
        final ServiceBinder serviceBinder = new ServiceBinder();
        serviceBinder.bind(new Intent(AppContext.getContext(), JunkService.class), new ServiceCallback() {
            public final void onDisconnected() {
                serviceBinder.unbind();
            }

            public final void onConnected(IBinder binder) {
                try {
                    CacheCleanServiceStub.accessor.toService(binder).cancelClean();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                serviceBinder.unbind();
            }
        });
    }

    /**
     * Only the first caller to flip running from true to false reaches the listeners, so finish,
     * cancel and onCleaned never all deliver for the same run.
     */
    final void finish(final int errorCode, final String errorMessage) {
        if (this.running.compareAndSet(true, false)) {
            for (CacheCleanManager.CleanListener cleanListener : this.listeners.keySet()) {
                Handler handler = this.listeners.get(cleanListener);
                if (handler == null) {
                    continue;
                }
                handler.post(new Runnable() {
                    public final void run() {
                        if (cleanListener != null) {
                            cleanListener.onError(errorCode, errorMessage);
                        }
                    }
                });
            }
            // By now running is false, so the finish inside cancel does nothing; reset then only
            // sends the cancel request and clears the listeners.
            reset();
        }
    }

    /**
     * The handler is taken from HandlerUtils on the thread that adds the listener. Adding the same
     * listener twice replaces its handler rather than creating a second entry.
     */
    public final void addListener(CacheCleanManager.CleanListener cleanListener) {
        if (cleanListener != null) {
            listeners.put(cleanListener, HandlerUtils.getHandler((Handler) null));
        }
    }

    public final void reset() {
        this.cancel();
        this.listeners.clear();
    }
}
