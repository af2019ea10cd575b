/*
 * Drives a scan on the bound security service and fans its events out to every listener registered
 * in SecurityScanManager. On connect it installs a ScanStateListener as manager.engine and asks
 * the service to start a scan with forceRestart. Each event is posted to the Handler paired with
 * each listener in the manager's map. Success and failure both clear running, empty the listener
 * map through reset or notifyFailure, and unbind. If running is false when the connection arrives,
 * the binding is released at once.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.security.SecurityService;

public final class ScanServiceCallback implements ServiceBinder.ServiceCallback {

    /**
     * Always true, as set by the only constructor; passed straight to startScan.
     */
    final boolean forceRestart;
    final SecurityScanManager manager;
    final ServiceBinder serviceBinder;

    public ScanServiceCallback(SecurityScanManager manager, ServiceBinder serviceBinder) {
        this.manager = manager;
        this.serviceBinder = serviceBinder;
        this.forceRestart = true;
    }

    @Override
    public final void onServiceDisconnected() {
        // notifyFailure only reports while running is still true, so a disconnect after a finished
        // scan is silent, but the binder is released either way.
        manager.notifyFailure(5, "Service Disconnected");
        serviceBinder.unbind();
    }

    @Override
    public final void onServiceConnected(IBinder iBinder) {
        if (!manager.running.get()) {
            serviceBinder.unbind();
        } else {
            try {
                // Stored on the manager as well as passed to startScan, so the manager holds the
                // listener the service reports to.
                manager.engine = new SecurityService.ScanStateListener() {
                    @Override
                    public final void onStarted() {
                        SecurityScanManager manager = ScanServiceCallback.this.manager;
                        if (manager.running.get()) {
                            // Iterating a ConcurrentHashMap keySet is weakly consistent, so
                            // listeners added or removed during a scan cause no
                            // concurrent-modification error; a listener removed meanwhile yields a
                            // null handler and is skipped.
                            for (final SecurityManager.EngineScanListener listener : manager.listeners.keySet()) {
                                Handler handler = manager.listeners.get(listener);
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // listeners are not notified when the scan starts
                                        }
                                    });
                                }
                            }
                        }
                    }
                    @Override
                    public final void onProgress(final int progress) {
                        SecurityScanManager manager = ScanServiceCallback.this.manager;
                        // Progress that arrives after success or failure has cleared running is
                        // dropped; otherwise a value such as 40 is posted once per registered
                        // listener, each on its own handler.
                        if (manager.running.get()) {
                            for (final SecurityManager.EngineScanListener listener : manager.listeners.keySet()) {
                                Handler handler = manager.listeners.get(listener);
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            listener.onProgress(progress);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    @Override
                    public final void onFailed(int errorCode, String message) {
                        // Reporting and listener cleanup live in the manager, so cancel,
                        // disconnect and service failure share one path.
                        ScanServiceCallback.this.manager.notifyFailure(errorCode, message);
                        ScanServiceCallback.this.serviceBinder.unbind();
                    }
                    @Override
                    public final void onSucceeded(long releasedSize) {
                        SecurityScanManager manager = ScanServiceCallback.this.manager;
                        // Only the first terminal event reports; a success after a failure or
                        // cancel still unbinds but notifies no one. releasedSize is not passed on
                        // to listeners.
                        if (manager.running.compareAndSet(true, false)) {
                            for (final SecurityManager.EngineScanListener listener : manager.listeners.keySet()) {
                                Handler handler = manager.listeners.get(listener);
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (listener != null) {
                                                listener.onSucceeded();
                                            }
                                        }
                                    });
                                }
                            }
                            // Runs after the posts are queued, since the loop has already captured
                            // each listener and handler; clearing the map first would leave nobody
                            // to notify.
                            manager.reset();
                        }
                        ScanServiceCallback.this.serviceBinder.unbind();
                    }
                };
                SecurityEngineStub.INSTANCE.asInterface(iBinder).startScan(forceRestart, manager.engine);
            } catch (Exception e) {
                // An exception from getting the interface or starting the scan is reported as code
                // 4, and the binding is dropped.
                manager.notifyFailure(4, e.getMessage());
                serviceBinder.unbind();
            }
        }
    }
}
