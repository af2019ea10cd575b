package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

/**
 * Startup work that waits until Application.onCreate has returned: each task runs on the main
 * thread, in the order submitted. isReady() turns true once all submitted tasks have run.
 */
public final class StartupTasks {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static int pending;
    private static boolean ran;

    public interface Task {
        void run();
    }

    private StartupTasks() {
    }

    public static synchronized void submit(final Task task) {
        pending++;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (StartupTasks.class) {
                        pending--;
                        ran = true;
                    }
                }
            }
        });
    }

    public static synchronized boolean isReady() {
        return ran && pending == 0;
    }
}
