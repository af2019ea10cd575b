package com.apps.power.clean.security.master;

import android.os.Handler;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;
import com.tormerio.device.clean.security.SecurityService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One engine task (loading the engine in an ability mode) run through SecurityService.
 */
public final class SecurityEngineTask {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final Map<SecurityManager.EngineTaskListener, Handler> listeners = new ConcurrentHashMap<>();
    SecurityService.Engine engine;
    ServiceBinder binder;

    public final void cancel() {
        if (engine != null) {
            engine.cancel();
        }
        finish(null, 1, "Canceled");
    }

    /** Ends the task once, with the info or else the error. */
    final void finish(final HSSecurityEngineInfo info, final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            for (final Map.Entry<SecurityManager.EngineTaskListener, Handler> entry : listeners.entrySet()) {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null) {
                            entry.getKey().onEngineInfo(info);
                        } else {
                            entry.getKey().onFailed(code, message);
                        }
                    }
                });
            }
            if (binder != null) {
                binder.unbind();
            }
        }
    }

    final void progress(final int progress) {
        for (final Map.Entry<SecurityManager.EngineTaskListener, Handler> entry : listeners.entrySet()) {
            entry.getValue().post(new Runnable() {
                @Override
                public void run() {
                    if (running.get()) {
                        entry.getKey().onProgress(progress);
                    }
                }
            });
        }
    }
}
