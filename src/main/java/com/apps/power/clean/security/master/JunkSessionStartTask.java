package com.apps.power.clean.security.master;

/**
 * Runs JunkSessionManager.onSessionStart on the looper it is posted to.
 */
public final class JunkSessionStartTask implements Runnable {
    final JunkSessionManager manager;

    public JunkSessionStartTask(JunkSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.onSessionStart();
    }
}
