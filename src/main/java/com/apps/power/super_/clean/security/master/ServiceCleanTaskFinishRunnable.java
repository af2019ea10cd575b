package com.apps.power.super_.clean.security.master;

import java.util.List;

final class ServiceCleanTaskFinishRunnable  implements Runnable {
    final ServiceCleanTask task;
    final List paths;
    final long totalSize;

    ServiceCleanTaskFinishRunnable(ServiceCleanTask task, List pathsRemoved, long totalSize) {
        this.task=task;
        this.paths=pathsRemoved;
        this.totalSize=totalSize;
    }

    @Override
    public final void run() {
        // Clearing both fields after the first delivery turns any later posted result into a
        // no-op.
        if (task.callback != null) {
            task.callback.onFinished();
            task.handler = null;
            task.callback = null;
        }
    }
}
