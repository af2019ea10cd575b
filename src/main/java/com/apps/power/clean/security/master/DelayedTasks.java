package com.apps.power.clean.security.master;

/**
 * Work kept out of the session start: started on its own low-priority thread 10 s later.
 */
public final class DelayedTasks {
    private DelayedTasks() {
    }

    public static final class Worker implements Runnable {
        @Override
        public void run() {
            // Reloads the config; CONFIG_LOAD_FINISHED then reaches the main-process receiver.
            RemoteConfigLoader.fetch(true);
        }
    }
}
