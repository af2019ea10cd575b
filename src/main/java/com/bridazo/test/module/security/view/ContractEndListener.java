/*
 * Runs when a scan's contract animation ends and, 200 ms later, starts the retraction. The
 * stroke-shrink animator for oval A starts at once, the ring-width shrink for B 80 ms later, and
 * the ring fade for C and D 160 ms later (120 and 200 ms in loop mode). Because onAnimationEnd
 * also fires on cancel, the callers empty the handler after cancelling so this follow-up does not
 * run.
 */
package com.bridazo.test.module.security.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.apps.power.clean.security.master.EaseInInterpolator;

final class ContractEndListener extends AnimatorListenerAdapter {
    final SecurityScanView view;
    final boolean loop;

    ContractEndListener(SecurityScanView view, boolean loop) {
        this.view = view;
        this.loop = loop;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        view.handler.postDelayed(new Runnable() {
            public void run() {
                if (view.running) {
                    view.arcAnimator = ValueAnimator.ofFloat(0f, 1f);
                    view.arcAnimator.addUpdateListener(new StrokeShrinkListener(view));
                    view.arcAnimator.setInterpolator(new EaseInInterpolator());
                    // Loop mode spreads the retraction over a minute; otherwise it takes 520 ms.
                    view.arcAnimator.setDuration(loop ? 60000L : 520L);
                    view.arcAnimator.start();
                    view.handler.postDelayed(new Runnable() {
                        public void run() {
                            view.startRingWidthShrink(loop);
                        }
                    }, loop ? 120L : 80L);
                    view.handler.postDelayed(new Runnable() {
                        public void run() {
                            view.startRingFade(loop);
                        }
                    }, loop ? 200L : 160L);
                }
            }
        }, 200L);
    }
}
