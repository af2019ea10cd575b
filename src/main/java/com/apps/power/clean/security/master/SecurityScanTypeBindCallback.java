package com.apps.power.clean.security.master;

import android.os.IBinder;

import com.tormerio.device.common.HSAppFilter;

/**
 * Starts a scan of the given type once SecurityService is bound.
 */
final class SecurityScanTypeBindCallback implements ServiceBinder.ServiceCallback {
    final SecurityScanTask task;
    final ServiceBinder binder;
    final int type;
    final HSAppFilter filter;

    SecurityScanTypeBindCallback(SecurityScanTask task, ServiceBinder binder, int type, HSAppFilter filter) {
        this.task = task;
        this.binder = binder;
        this.type = type;
        this.filter = filter;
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
            task.engine.scan(type, filter, task.callback());
        } catch (Exception e) {
            task.notifyFailed(4, e.getMessage());
        }
    }

    @Override
    public final void onServiceDisconnected() {
        task.notifyFailed(5, "Service Disconnected");
    }
}
