package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the steps that AccessibilityTaskService is asked for, one after another on the main
 * thread: wait for a window (executeTask), then act on its nodes through a worker (performAction).
 */
public final class TaskManager {
    public static final int ERROR_NO_SERVICE = 1;
    public static final int ERROR_NODE_NOT_FOUND = 2;
    public static final int ERROR_ACTION_FAILED = 3;
    public static final int ERROR_CANCELLED = 4;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean running = new AtomicBoolean(false);
    public Worker worker;

    /** The executeTask step waiting for its window, if any. */
    TaskManagerWindowWaitStep pendingTask;

    public static final class Provider {
        private static final TaskManager INSTANCE = new TaskManager();

        private Provider() {
        }

        public static TaskManager getInstance() {
            return INSTANCE;
        }
    }

    private TaskManager() {
    }

    /** From AccessibilityUtils for every event: completes the waiting step when its window shows. */
    void onAccessibilityEvent(AccessibilityEvent event) {
        final TaskManagerWindowWaitStep task = pendingTask;
        if (task == null || !running.get() || !task.accepts(event.getEventType(), event.getPackageName())) {
            return;
        }
        pendingTask = null;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.deliver();
            }
        }, Math.max(0, task.delay));
    }

    /** Result of a worker's action. */
    public interface ResultListener {
        void onResult(boolean success, int errorCode);
    }

    /** Finds the node named by its view id (or text) in the window in front and acts on it, after the delay. */
    public abstract static class Worker {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int delay;
        private volatile boolean cancelled;

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public void perform(final String nodeId, final ResultListener listener) {
            cancelled = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        listener.onResult(false, ERROR_CANCELLED);
                        return;
                    }
                    if (!AccessibilityUtils.isAccessibilityAvailable()) {
                        listener.onResult(false, ERROR_NO_SERVICE);
                        return;
                    }
                    AccessibilityNodeInfo node = TextUtils.isEmpty(nodeId) ? AccessibilityUtils.getRootNode()
                            : AccessibilityUtils.findNode(nodeId);
                    if (node == null) {
                        listener.onResult(false, ERROR_NODE_NOT_FOUND);
                        return;
                    }
                    boolean done = act(node);
                    listener.onResult(done, done ? 0 : ERROR_ACTION_FAILED);
                }
            }, Math.max(0, delay));
        }

        public void cancel() {
            cancelled = true;
            handler.removeCallbacksAndMessages(null);
        }

        protected abstract boolean act(AccessibilityNodeInfo node);
    }

    static boolean passes(List<String> passFilter, CharSequence packageName) {
        if (passFilter == null || passFilter.isEmpty()) {
            return true;
        }
        return packageName != null && passFilter.contains(packageName.toString());
    }
}
