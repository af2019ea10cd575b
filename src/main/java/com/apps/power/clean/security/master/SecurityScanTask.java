package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.clean.security.SecurityService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One security scan run through SecurityService. Its listeners hear progress, each result and
 * one end (success or failure), each on its own handler.
 */
public final class SecurityScanTask {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final Map<SecurityManager.SecurityScanListener, Handler> listeners = new ConcurrentHashMap<>();
    final List<HSSecurityInfo> results = new ArrayList<>();
    SecurityService.Engine engine;
    ServiceBinder binder;

    public final void addListener(SecurityManager.SecurityScanListener listener) {
        if (listener != null) {
            Looper looper = Looper.myLooper();
            listeners.put(listener, new Handler(looper != null ? looper : Looper.getMainLooper()));
        }
    }

    /** Stops the scan; listeners get error 1. */
    public final void cancel() {
        SecurityService.Engine engine = this.engine;
        notifyFailed(1, "Canceled");
        if (engine != null) {
            engine.cancelScan();
        }
    }

    final void notifyFailed(final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            for (final Map.Entry<SecurityManager.SecurityScanListener, Handler> entry : listeners.entrySet()) {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getKey().onFailed(code, message);
                    }
                });
            }
            release();
        }
    }

    final void release() {
        engine = null;
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }

    /** Forwards SecurityScanner's events to the listeners. */
    final ScanCallback callback() {
        return new ScanCallback() {
            @Override
            public void onProgress(final int total) {
                for (final Map.Entry<SecurityManager.SecurityScanListener, Handler> entry : listeners.entrySet()) {
                    entry.getValue().post(new Runnable() {
                        @Override
                        public void run() {
                            if (running.get()) {
                                entry.getKey().onProgress(total);
                            }
                        }
                    });
                }
            }

            @Override
            public void onScanPath(int count, String path) {
            }

            @Override
            public void onScanResult(final int count, final HSSecurityInfo info) {
                synchronized (results) {
                    results.add(info);
                }
                // Checked when the result arrives: the last result is queued before onFinished
                // clears running, and must still reach the listeners ahead of onSucceeded.
                if (!running.get()) {
                    return;
                }
                for (final Map.Entry<SecurityManager.SecurityScanListener, Handler> entry : listeners.entrySet()) {
                    entry.getValue().post(new Runnable() {
                        @Override
                        public void run() {
                            entry.getKey().onSecurityInfo(count, info);
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                if (running.compareAndSet(true, false)) {
                    final List<HSSecurityInfo> list;
                    synchronized (results) {
                        list = new ArrayList<>(results);
                    }
                    for (final Map.Entry<SecurityManager.SecurityScanListener, Handler> entry : listeners.entrySet()) {
                        entry.getValue().post(new Runnable() {
                            @Override
                            public void run() {
                                entry.getKey().onSucceeded(list);
                            }
                        });
                    }
                    release();
                }
            }

            @Override
            public void onError(int code, String message) {
                notifyFailed(code, message);
            }
        };
    }
}
