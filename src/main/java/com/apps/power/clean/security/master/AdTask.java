package com.apps.power.clean.security.master;

/**
 * A step of ad work that runs once: start, then it completes, fails or is canceled. The
 * TaskWrapper around it hears the outcome.
 */
public abstract class AdTask {
    public enum TaskState {
        IDLE, RUNNING, SUCCEEDED, FAILED, CANCELED
    }

    interface Callback {
        void onSucceeded();

        void onFailed(AdError error);
    }

    private TaskState state = TaskState.IDLE;
    Callback callback;

    public final void start() {
        if (state != TaskState.IDLE) {
            return;
        }
        state = TaskState.RUNNING;
        onStart();
    }

    protected abstract void onStart();

    public final TaskState getState() {
        return state;
    }

    protected final void complete() {
        if (state != TaskState.RUNNING) {
            return;
        }
        state = TaskState.SUCCEEDED;
        if (callback != null) {
            callback.onSucceeded();
        }
    }

    protected final void fail(AdError error) {
        if (state != TaskState.RUNNING) {
            return;
        }
        state = TaskState.FAILED;
        if (callback != null) {
            callback.onFailed(error);
        }
    }

    public void cancel() {
        if (state == TaskState.IDLE || state == TaskState.RUNNING) {
            state = TaskState.CANCELED;
        }
    }
}
