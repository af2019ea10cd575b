/*
 * Callback given to updateJunkFlag after a junk-clean broadcast; it reposts the notification only
 * while still enabled.
 */
package com.apps.power.clean.security.master;

final class JunkCleanRefreshTask implements Runnable {
    final AnimationHelper helper;

    JunkCleanRefreshTask(AnimationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        if (helper.enabled) {
            helper.refreshNotification();
        }
    }
}
