package com.apps.power.clean.security.master;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * executeTask step: waits for an accessibility event of the given type (0 = the window now in
 * front) from a package of passFilter (empty = any), then, after the delay, reports the view ids of
 * that window.
 */
public final class TaskManagerWindowWaitStep implements Runnable {
    private final TaskManager taskManager;
    private final ListCallback listener;
    private final int event;
    private final List<String> passFilter;
    final int delay;

    public TaskManagerWindowWaitStep(TaskManager taskManager, ListCallback listener, int event, List<String> passFilter, int delay) {
        this.taskManager = taskManager;
        this.listener = listener;
        this.event = event;
        this.passFilter = passFilter;
        this.delay = delay;
    }

    @Override
    public final void run() {
        if (!AccessibilityUtils.isAccessibilityAvailable()) {
            if (listener != null) {
                listener.onFailed(TaskManager.ERROR_NO_SERVICE);
            }
            return;
        }
        taskManager.running.set(true);
        AccessibilityNodeInfo root = AccessibilityUtils.getRootNode();
        if (event == 0 && root != null && TaskManager.passes(passFilter, root.getPackageName())) {
            taskManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deliver();
                }
            }, Math.max(0, delay));
            return;
        }
        taskManager.pendingTask = this;
    }

    boolean accepts(int eventType, CharSequence packageName) {
        return (event == 0 || (event & eventType) != 0) && TaskManager.passes(passFilter, packageName);
    }

    void deliver() {
        if (listener == null) {
            return;
        }
        AccessibilityNodeInfo root = AccessibilityUtils.getRootNode();
        if (root == null) {
            listener.onFailed(TaskManager.ERROR_NODE_NOT_FOUND);
            return;
        }
        List<String> ids = new ArrayList<>();
        AccessibilityUtils.collectViewIds(root, ids);
        listener.onResult(ids);
    }
}
