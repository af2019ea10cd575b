package com.apps.power.super_.clean.security.master;

/**
 * Posted to the handler when the service reports the clean started.
 */
final class ServiceCleanTask$2  implements Runnable {
    final ServiceCleanTask task;

    ServiceCleanTask$2(ServiceCleanTask task) {
        this.task=task;
    }

    @Override
    public final void run() {
    }
}
