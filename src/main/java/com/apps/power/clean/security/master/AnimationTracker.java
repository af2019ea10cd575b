package com.apps.power.clean.security.master;

/**
 * Analytics of the security scanning animation; the event is the one SecurityScanPage logs when
 * its scanning animation starts.
 */
public final class AnimationTracker {
    private AnimationTracker() {
    }

    public static void onScanStarted() {
        EventTracker.logEvent("Security_ScanningAnimation_Started");
    }
}
