package com.apps.power.super_.clean.security.master;

/**
 * Posted to each result listener when the service reports the start.
 */
final class ServiceCleanerStartTask implements Runnable {
    final ServiceCleaner cleaner;
    final CleanCallbacks.CleanResultCallback resultCallback;

    ServiceCleanerStartTask(ServiceCleaner cleaner, CleanCallbacks.CleanResultCallback resultCallback) {
        this.cleaner=cleaner;
        this.resultCallback=resultCallback;
    }

    @Override
    public final void run() {

    }
}
