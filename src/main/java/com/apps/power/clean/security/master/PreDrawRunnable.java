/*
 * Runs a visibility check after a pre-draw pass, throttled by a 500 ms window. If a window is
 * already open, it only flags a recheck for ResetRunnable to perform.
 */
package com.apps.power.clean.security.master;

final class PreDrawRunnable implements Runnable {

    final VisibilityTracker tracker;

    PreDrawRunnable(VisibilityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // A non-null pendingCheck means a check ran less than 500 ms ago. Rather than checking
        // now, it sets the flag so one check runs when the window closes.
        if (tracker.pendingCheck == null) {
            if (tracker.isTracking) {
                boolean newVisibleState = VisibilityTracker.isVisible(tracker.adView, tracker.activity);
                // -1 means no state has been recorded yet, so the first check always notifies.
                // After that, only a flip between 1 and 0 calls the listener.
                if (tracker.lastVisibleState == -1 || newVisibleState != (tracker.lastVisibleState == 1)) {
                    Logger.debug("ExpressVisibleChange", "Visible Change! Visible = " + newVisibleState);
                    tracker.lastVisibleState = newVisibleState ? 1 : 0;
                    tracker.listener.onVisibilityChanged();
                }
                if (tracker.pendingCheck != null) {
                    tracker.pendingCheck.cancel();
                }
                // Opens a new 500 ms window. ResetRunnable ends it and performs any deferred
                // check.
                tracker.pendingCheck = new DelayedTask();
                tracker.pendingCheck.schedule(new ResetRunnable(tracker), 500);
            }
        } else {
            tracker.pendingRecheck = true;
        }
    }
}
