package com.tormerio.device.clean.accessibility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.apps.power.clean.security.master.ActionCallback;
import com.apps.power.clean.security.master.ClickWorker;
import com.apps.power.clean.security.master.ListCallback;
import com.apps.power.clean.security.master.ScrollWorker;
import com.apps.power.clean.security.master.TaskController;
import com.apps.power.clean.security.master.TaskManager;
import com.apps.power.clean.security.master.TaskManagerWindowWaitStep;
import com.apps.power.clean.security.master.TaskManagerActionResultListener;
import com.apps.power.clean.security.master.TaskManagerStartStep;

import java.util.List;

/**
 * Each bind returns a fresh stub, but every stub drives the one shared TaskManager instance.
 */
public class AccessibilityTaskService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new TaskController.Stub() {
            @Override
            public final void start() {
                // start and executeTask only post work to the manager's handler, so they return at
                // once and their work runs in queue order.
                TaskManager taskManager = TaskManager.Provider.getInstance();
                taskManager.handler.post(new TaskManagerStartStep(taskManager));
            }
            
            @Override
            public final void performAction(int damage, String nodeId, int delay, ActionCallback callback) {
                TaskManager taskManager = TaskManager.Provider.getInstance();
                // 16 selects a click worker and 32 a scroll worker. Any other value keeps
                // whichever worker the manager already holds.
                switch (damage) {
                    case 16:
                        taskManager.worker = new ClickWorker();
                        break;
                    case 32:
                        taskManager.worker = new ScrollWorker();
                        break;
                    default:
                        break;
                }
                taskManager.worker.setDelay(delay);
                taskManager.worker.perform(nodeId, new TaskManagerActionResultListener(taskManager, callback));
            }
            
            @Override
            public final void executeTask(int event, List<String> passFilter, int delay, ListCallback listener) {
                TaskManager taskManager = TaskManager.Provider.getInstance();
                taskManager.handler.post(new TaskManagerWindowWaitStep(taskManager, listener, event, passFilter, delay));
            }
            
            @Override
            public final void stop() {
                TaskManager taskManager = TaskManager.Provider.getInstance();
                // The worker is cancelled before the reference is dropped, so an in-flight action
                // is stopped.
                if (taskManager.worker != null) {
                    taskManager.worker.cancel();
                    taskManager.worker = null;
                }
                // Only the call that flips running from true to false clears the handler, dropping
                // every queued start or executeTask post.
                if (taskManager.running.compareAndSet(true, false)) {
                    taskManager.handler.removeCallbacksAndMessages(null);
                }
            }
        };
    }
}
