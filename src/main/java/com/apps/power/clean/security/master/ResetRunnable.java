/*
 * Ends a 500 ms throttle window on a VisibilityTracker. If pre-draw checks were skipped during the
 * window, it runs one check now and opens a new window, so bursts of draws collapse into at most
 * one check per window.
 */
package com.apps.power.clean.security.master;

final class ResetRunnable implements Runnable {

    final VisibilityTracker tracker;

    ResetRunnable(VisibilityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // Cleared first, so a new window can be opened below and later pre-draw checks run
        // directly.
        tracker.pendingCheck = null;
        if (tracker.pendingRecheck) {
            if (tracker.isTracking) {
                boolean newVisibleState = VisibilityTracker.isVisible(tracker.adView, tracker.activity);
                // Uses the same rule as the other triggers: notify on the first check, or when the
                // state flips.
                if (tracker.lastVisibleState == -1 || newVisibleState != (tracker.lastVisibleState == 1)) {
                    Logger.debug("ExpressVisibleChange", "Visible Change! Visible = " + newVisibleState);
                    tracker.lastVisibleState = newVisibleState ? 1 : 0;
                    tracker.listener.onVisibilityChanged();
                }
                if (tracker.pendingCheck != null) {
                    tracker.pendingCheck.cancel();
                }
                tracker.pendingCheck = new DelayedTask();
                tracker.pendingCheck.schedule(new ResetRunnable(tracker), 500);
            }
            // Cleared whether or not tracking is on, so the flag never carries past this window.
            tracker.pendingRecheck = false;
        }
    }
}
