/*
 * Callback given to updateJunkFlag when the switch turns on; it reposts the notification only if
 * still enabled.
 */
package com.apps.power.clean.security.master;

final class DelayedRefreshTask implements Runnable {
    final AnimationHelper helper;

    DelayedRefreshTask(AnimationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        if (helper.enabled) {
            helper.refreshNotification();
        }
    }
}
