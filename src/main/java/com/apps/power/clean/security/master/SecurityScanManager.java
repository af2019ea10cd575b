/*
 * Holds the state shared by the scan and engine-info callbacks: the running and fetchingInfo flags
 * and the map from scan listeners to the Handlers they are notified on. Failures and cancellation
 * go through notifyFailure, which reports once per run and then resets. Cancelling binds the
 * security service separately, only to call cancel and unbind.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.security.SecurityService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SecurityScanManager {
   
    /**
     * Cleared by whichever terminal event wins compareAndSet first, so each run reports at most
     * one outcome.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicBoolean fetchingInfo = new AtomicBoolean(false);
    public final Map<SecurityManager.EngineScanListener, Handler> listeners = new ConcurrentHashMap<>();
    /**
     * The listener ScanServiceCallback last registered with the service.
     */
    SecurityService.ScanStateListener engine;
   
    public final void stopEngine() {
        // Listeners get code 1 first, if a scan is running, before the service is asked to cancel.
        notifyFailure(1, "Canceled");
        final ServiceBinder serviceBinder = new ServiceBinder();
        serviceBinder.bind(new Intent(AppContext.getContext(), SecurityService.class), new ServiceBinder.ServiceCallback() {
            @Override
            public final void onServiceDisconnected() {
                serviceBinder.unbind();
            }

            @Override
            public final void onServiceConnected(IBinder iBinder) {
                try {
                    // Cancel errors are only logged; the binding is released regardless.
                    SecurityEngineStub.INSTANCE.asInterface(iBinder).cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                serviceBinder.unbind();
            }
        });
    }

    final void notifyFailure(final int errorCode, final String message) {
        // Only the call that flips running from true to false notifies, so repeated failures or a
        // failure after success are ignored.
        if (running.compareAndSet(true, false)) {
            for (final SecurityManager.EngineScanListener listener : this.listeners.keySet()) {
                Handler handler = this.listeners.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.onFailed(errorCode, message);
                            }
                        }
                    });
                }
            }
            // Called after posting, once the loop has captured each listener with its handler.
            reset();
        }
    }

    /**
     * When reached from notifyFailure, running is already false, so stopEngine's own notifyFailure
     * does nothing and only the cancel request is sent.
     */
    public final void reset() {
        listeners.clear();
        stopEngine();
    }
}
