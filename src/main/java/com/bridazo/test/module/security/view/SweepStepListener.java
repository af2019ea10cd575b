/*
 * Turns the scan ovals by up to 30 degrees over one run by writing progress times 30 to
 * sweepAngle, which startSweep later continues from.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;

final class SweepStepListener implements ValueAnimator.AnimatorUpdateListener {
    final SecurityScanView view;

    SweepStepListener(SecurityScanView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        view.sweepAngle = (float) valueAnimator.getAnimatedValue() * 30f;
    }
}
