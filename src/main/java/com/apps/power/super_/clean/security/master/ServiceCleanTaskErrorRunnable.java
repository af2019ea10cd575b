package com.apps.power.super_.clean.security.master;

final class ServiceCleanTaskErrorRunnable implements Runnable {
    final ServiceCleanTask task;
    final int code;
    final String message;

    ServiceCleanTaskErrorRunnable(ServiceCleanTask task, int errorCode, String errorMessage) {
        this.task=task;
        this.code=errorCode;
        this.message=errorMessage;
    }

    @Override
    public final void run() {
        // Delivers once; handler and callback are cleared so later results are ignored.
        if (task.callback != null) {
            task.callback.onError(code, message);
            task.handler = null;
            task.callback = null;
        }
    }
}
