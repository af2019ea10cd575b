package com.apps.power.super_.clean.security.master;

/**
 * Posted to the handler when the service reports the clean started.
 */
final class ServiceCleanTaskStartRunnable  implements Runnable {
    final ServiceCleanTask task;

    ServiceCleanTaskStartRunnable(ServiceCleanTask task) {
        this.task=task;
    }

    @Override
    public final void run() {
    }
}
