/*
 * Decides what follows a ring fade, and only while the view's running flag is set. In loop mode it
 * starts another scan after 200 ms; otherwise it starts another non-loop pulse after 800 ms.
 */
package com.bridazo.test.module.security.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RingFadeEndListener extends AnimatorListenerAdapter {
    final SecurityScanView view;
    final boolean loop;

    RingFadeEndListener(SecurityScanView view, boolean loop) {
        this.view = view;
        this.loop = loop;
    }

    public final void onAnimationEnd(final Animator animation) {
        // A pending stop from notifyListenerDelayed ends the chain here once, and the flag is
        // cleared for the next run.
        if (view.stopRequested) {
            view.stopRequested = false;
            return;
        }

        view.handler.postDelayed(new Runnable() {
            public void run() {
                if (view.running) {
                    if (loop) {
                        view.startScan(true);
                    } else {
                        view.startRingPulse(false);
                    }
                }
            }
        }, this.loop ? 200L : 800L);
    }
}
