/*
 * Drives the three rotating arcs of the gradient drawing. Over one 0–1 run it pulls their start
 * angles back and shrinks their sweep almost to nothing, holds them there, then regrows the sweep
 * the other way from starts 20 degrees behind base.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;

final class ArcSweepListener implements ValueAnimator.AnimatorUpdateListener {
    final SecurityScanView view;

    ArcSweepListener(SecurityScanView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        if (value < 0.29f) {
            // First 29% of the run: the starts move back by up to 40 degrees. At 0.145 each start
            // is 20 below base and the sweep is 100 - 0.145 / 0.34 * 100 ≈ 57.4.
            view.arcStart1 = view.baseArcStart1 - value / 0.29f * 40f;
            view.arcStart2 = view.baseArcStart2 - value / 0.29f * 40f;
            view.arcStart3 = view.baseArcStart3 - value / 0.29f * 40f;
            view.arcSweep = view.baseArcSweep - value / 0.34f * view.baseArcSweep;
        } else if (value >= 0.29f && value < 0.71f) {
            view.arcSweep = 0.001f;
        } else if (value >= 0.71f) {
            view.arcStart1 = view.baseArcStart1 - 20f;
            view.arcStart2 = view.baseArcStart2 - 20f;
            view.arcStart3 = view.baseArcStart3 - 20f;
            // A negative sweep draws the arc counter-clockwise; at 1.0 it reaches -100.
            view.arcSweep = -((value - 0.71f) / 0.29f * view.baseArcSweep);
            // 扫过角度为 0 时避免弧线完全消失
            if (view.arcSweep == 0f) {
                view.arcSweep = 0.01f;
            }
        }
    }
}
