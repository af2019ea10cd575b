/*
 * Bridges a bound security service to one EngineCallback for a single request for engine
 * information. On connect it registers a listener with the service. The first result or failure
 * wins the shared fetchingInfo flag on SecurityScanManager, is posted to the given Handler, and
 * then unbinds. That result or failure may come from the service, a disconnect or a thrown
 * exception. Later arrivals find the flag already cleared and are dropped, and a connection made
 * while the flag is false only unbinds.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

public final class EngineInfoServiceCallback implements ServiceBinder.ServiceCallback {

    /**
     * May be null; both delivery paths check it on the handler thread before calling it.
     */
    final SecurityManager.EngineCallback callback;
    final SecurityScanManager manager;
    /**
     * The callback is always invoked on this handler's thread; service events are posted here
     * rather than delivered directly.
     */
    final Handler handler;
    final ServiceBinder serviceBinder;

    public EngineInfoServiceCallback(SecurityScanManager manager, Handler handler, SecurityManager.EngineCallback callback, ServiceBinder serviceBinder) {
        this.manager = manager;
        this.handler = handler;
        this.callback = callback;
        this.serviceBinder = serviceBinder;
    }

    @Override
    public final void onServiceDisconnected() {
        notifyFailure(5, "Service Disconnected");
    }

    /**
     * The compareAndSet makes this one-shot: only the caller that flips fetchingInfo from true to
     * false posts to the callback and unbinds, so a disconnect after success, or a second failure,
     * produces nothing. Code 5 marks a disconnect and code 4 an exception while connecting.
     */
    final void notifyFailure(final int errorCode, final String message) {
        if (manager.fetchingInfo.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (EngineInfoServiceCallback.this.callback != null) {
                        EngineInfoServiceCallback.this.callback.onFailed(errorCode, message);
                    }
                }
            });
            serviceBinder.unbind();
        }
    }

    @Override
    public final void onServiceConnected(IBinder iBinder) {
        // If fetching was cancelled or already finished before the connection came up, the binding
        // is released without asking the service for anything.
        if (!manager.fetchingInfo.get()) {
            serviceBinder.unbind();
        } else {
            try {
                SecurityEngineStub.INSTANCE.asInterface(iBinder).addEngineInfoListener(new EngineInfoCallbacks.EngineInfoListener() {
                    @Override
                    public final void onFailed(int errorCode, String message) {
                        notifyFailure(errorCode, message);
                    }

                    @Override
                    public final void onEngineInfo(final HSSecurityEngineInfo engineInfo) {
                        new StringBuilder("securityEngineInfo:").append(engineInfo);
                        // Same one-shot guard as notifyFailure, so within one fetch only one of
                        // info or failure reaches the callback.
                        if (manager.fetchingInfo.compareAndSet(true, false)) {
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (EngineInfoServiceCallback.this.callback != null) {
                                        EngineInfoServiceCallback.this.callback.onEngineInfo(engineInfo);
                                    }
                                }
                            });
                            serviceBinder.unbind();
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception while obtaining the interface or registering the listener becomes
                // code 4 with the exception's message, which may be null.
                notifyFailure(4, e.getMessage());
            }
        }
    }
}
