package com.apps.power.clean.security.master;

/**
 * performAction step: hands the worker's result to the caller's callback.
 */
public final class TaskManagerActionResultListener implements TaskManager.ResultListener {
    private final TaskManager taskManager;
    private final ActionCallback callback;

    public TaskManagerActionResultListener(TaskManager taskManager, ActionCallback callback) {
        this.taskManager = taskManager;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, int errorCode) {
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onFailed(errorCode);
        }
    }
}
