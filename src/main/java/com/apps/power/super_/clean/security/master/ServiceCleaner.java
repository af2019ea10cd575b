/*
 * Reports the end of a junk clean to every registered CleanListener on its own Handler and asks
 * JunkService to stop. finish posts onError to each listener only when it flips running from true
 * to false, then calls destroy, which re-enters cancel and clears the listeners. cancel always
 * binds to JunkService and calls cancel through the IJunkService binder, even when finish did
 * nothing.
 */
package com.apps.power.super_.clean.security.master;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.ServiceBinder;
import com.tormerio.device.clean.junk.service.JunkService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ServiceCleaner {

    CleanServiceCallback callback;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final Map<CleanCallbacks.CleanListener, Handler> listeners = new ConcurrentHashMap<CleanCallbacks.CleanListener, Handler>();

    final void finish(final int code, final String message) {
        // Unlike the other cleaners, this one passes the code through unchanged.
        if (running.compareAndSet(true, false)) {
            for (final CleanCallbacks.CleanListener listener : listeners.keySet()) {
                Handler handler = listeners.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.onError(code, message);
                            }
                        }
                    });
                }
            }
            destroy();
        }
    }

    public final void cancel() {
        finish(1, "Canceled");
        // Each cancel makes a fresh binder, which unbinds after the remote cancel call or on
        // disconnect. A failed remote call is only printed.
        final ServiceBinder serviceBinder = new ServiceBinder();
        serviceBinder.bind(new Intent(AppContext.getContext(), JunkService.class), new ServiceBinder.ServiceCallback() {
            @Override
            public final void onDisconnected() {
                serviceBinder.unbind();
            }

            @Override
            public final void onConnected(IBinder binder) {
                try {
                    IJunkService.Stub.asInterface(binder).cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                serviceBinder.unbind();
            }
        });
    }

    public final void destroy() {
        cancel();
        listeners.clear();
    }
}
