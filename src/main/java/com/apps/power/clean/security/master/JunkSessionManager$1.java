package com.apps.power.clean.security.master;

/**
 * Runs JunkSessionManager.onSessionStart on the looper it is posted to.
 */
public final class JunkSessionManager$1 implements Runnable {
    final JunkSessionManager manager;

    public JunkSessionManager$1(JunkSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.onSessionStart();
    }
}
