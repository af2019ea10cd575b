package com.apps.power.super_.clean.security.master;

/**
 * Reads the listener when it runs, so it skips the call if finish already cleared it.
 */
final class CleanControllerStartTask implements Runnable {
    final CleanTaskController controller;

    CleanControllerStartTask(CleanTaskController controller) {
        this.controller=controller;
    }

    @Override
    public final void run() {
        if (controller.listener != null) {
            try {
                controller.listener.onStarted();
            } catch (Exception e) {
                new StringBuilder("exception:").append(e.getMessage());
            }

        }
    }
}
