package com.apps.power.clean.security.master;

/**
 * Runs one AdTask and turns its outcome into onSucceeded / onFailed.
 */
public abstract class TaskWrapper {
    private final AdTask task;

    protected TaskWrapper(AdTask task) {
        this.task = task;
        task.callback = new AdTask.Callback() {
            @Override
            public void onSucceeded() {
                TaskWrapper.this.onSucceeded();
            }

            @Override
            public void onFailed(AdError error) {
                TaskWrapper.this.onFailed(error);
            }
        };
    }

    public void start() {
        task.start();
    }

    protected final AdTask getTask() {
        return task;
    }

    protected void onSucceeded() {
    }

    protected void onFailed(AdError error) {
    }

    public void cancel() {
        task.cancel();
    }
}
