package com.apps.power.clean.security.master;

/**
 * start step: opens a task session; a step still waiting from an earlier session is dropped.
 */
public final class TaskManagerStartStep implements Runnable {
    private final TaskManager taskManager;

    public TaskManagerStartStep(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public final void run() {
        taskManager.pendingTask = null;
        taskManager.running.set(true);
    }
}
