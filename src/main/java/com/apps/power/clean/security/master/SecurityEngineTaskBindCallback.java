package com.apps.power.clean.security.master;

import android.os.IBinder;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;
import com.tormerio.device.clean.security.SecurityService;

/**
 * Runs the engine task once SecurityService is bound.
 */
final class SecurityEngineTaskBindCallback implements ServiceBinder.ServiceCallback {
    final SecurityEngineTask task;
    final ServiceBinder binder;
    final int mode;

    SecurityEngineTaskBindCallback(SecurityEngineTask task, ServiceBinder binder, int mode) {
        this.task = task;
        this.binder = binder;
        this.mode = mode;
    }

    @Override
    public final void onServiceConnected(IBinder iBinder) {
        task.binder = binder;
        if (!task.running.get()) {
            binder.unbind();
            return;
        }
        try {
            task.engine = SecurityEngineStub.INSTANCE.asInterface(iBinder);
            task.engine.startEngine(mode, new SecurityService.EngineTaskCallback() {
                @Override
                public void onProgress(int progress) {
                    task.progress(progress);
                }

                @Override
                public void onEngineInfo(HSSecurityEngineInfo info) {
                    task.finish(info, 0, null);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    task.finish(null, errorCode, message);
                }
            });
        } catch (Exception e) {
            task.finish(null, 4, e.getMessage());
        }
    }

    @Override
    public final void onServiceDisconnected() {
        task.finish(null, 5, "Service Disconnected");
    }
}
