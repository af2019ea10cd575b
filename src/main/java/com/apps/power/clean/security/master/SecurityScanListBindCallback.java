package com.apps.power.clean.security.master;

import android.os.IBinder;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.List;

/**
 * Starts a scan of the given apps and files once SecurityService is bound.
 */
final class SecurityScanListBindCallback implements ServiceBinder.ServiceCallback {
    final SecurityScanTask task;
    final ServiceBinder binder;
    final List<HSSecurityInfo> infos;

    SecurityScanListBindCallback(SecurityScanTask task, ServiceBinder binder, List<HSSecurityInfo> infos) {
        this.task = task;
        this.binder = binder;
        this.infos = infos;
    }

    @Override
    public final void onServiceConnected(IBinder iBinder) {
        task.binder = binder;
        if (!task.running.get()) {
            task.release();
            return;
        }
        try {
            task.engine = SecurityEngineStub.INSTANCE.asInterface(iBinder);
            task.engine.scanList(infos, task.callback());
        } catch (Exception e) {
            task.notifyFailed(4, e.getMessage());
        }
    }

    @Override
    public final void onServiceDisconnected() {
        task.notifyFailed(5, "Service Disconnected");
    }
}
