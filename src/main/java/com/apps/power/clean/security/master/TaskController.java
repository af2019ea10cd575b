package com.apps.power.clean.security.master;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

/**
 * Interface of AccessibilityTaskService (bound in this process): start a session, wait for a window
 * and list its nodes, act on a node, stop.
 */
public interface TaskController extends IInterface {
    void start();

    void performAction(int action, String nodeId, int delay, ActionCallback callback);

    void executeTask(int event, List<String> passFilter, int delay, ListCallback listener);

    void stop();

    abstract class Stub extends Binder implements TaskController {
        static final String DESCRIPTOR = "com.apps.power.clean.security.master.TaskController";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The controller behind a binder returned by AccessibilityTaskService; null from another process. */
        public static TaskController asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof TaskController ? (TaskController) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
