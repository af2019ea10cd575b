/*
 * Animates six small dots that drift outward from the view's centre. Each fades in over 0.3 of the
 * run to alpha 76, fades out over the next 0.3, and moves linearly from the centre to its end
 * offset, a fraction of radius, over the same 0.6. Dots start staggered in steps of 0.1, and
 * outside its window a dot keeps its last position and alpha.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;

final class DotMoveListener implements ValueAnimator.AnimatorUpdateListener {
    final SecurityScanView view;

    DotMoveListener(SecurityScanView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        if (value <= 0.3f) {
            // 255 * 0.3 caps alpha at 76; at value 0.15 dots 1 and 2 have (int) (0.5 * 76.5) = 38.
            view.dot1Alpha = (int) (value / 0.3f * 255f * 0.3f);
            view.dot2Alpha = (int) (value / 0.3f * 255f * 0.3f);
        }
        if (value > 0.3f && value <= 0.6f) {
            view.dot1Alpha = (int) ((1f - (value - 0.3f) / 0.3f) * 255f * 0.3f);
            view.dot2Alpha = (int) ((1f - (value - 0.3f) / 0.3f) * 255f * 0.3f);
        }
        if (value <= 0.6f) {
            // Offsets are pixels from the centre; at value 0.6 dot 1 ends at (0.15 * radius, -0.4
            // * radius), up and to the right.
            view.dot1X = (int) (value / 0.6f * view.radius * 0.15f);
            view.dot1Y = -(int) (value / 0.6f * view.radius * 0.4f);
            view.dot2X = -(int) (value / 0.6f * view.radius * 0.2f);
            view.dot2Y = (int) (value / 0.6f * view.radius * 0.55f);
        }
        // Dot 4 runs from 0.1 to 0.7; dot 3 follows from 0.2, dot 5 from 0.3 and dot 6 from 0.4,
        // so dot 6 ends exactly at 1.0.
        if (value >= 0.1f && value <= 0.4f) {
            view.dot4Alpha = (int) ((value - 0.1f) / 0.3f * 255f * 0.3f);
        }
        if (value > 0.4f && value <= 0.7f) {
            view.dot4Alpha = (int) ((1f - (value - 0.4f) / 0.3f) * 255f * 0.3f);
        }
        if (value >= 0.1f && value <= 0.7f) {
            view.dot4X = (int) ((value - 0.1f) / 0.6f * view.radius * 0.45f);
            view.dot4Y = (int) ((value - 0.1f) / 0.6f * view.radius * 0.45f);
        }
        if (value >= 0.2f && value <= 0.5f) {
            view.dot3Alpha = (int) ((value - 0.2f) / 0.3f * 255f * 0.3f);
        }
        if (value > 0.5f && value <= 0.8f) {
            view.dot3Alpha = (int) ((1f - (value - 0.5f) / 0.3f) * 255f * 0.3f);
        }
        if (value >= 0.2f && value <= 0.8f) {
            view.dot3X = (int) ((value - 0.2f) / 0.6f * view.radius * 0.42f);
            view.dot3Y = (int) ((value - 0.2f) / 0.6f * view.radius * 0.18f);
        }
        if (value >= 0.3f && value <= 0.6f) {
            view.dot5Alpha = (int) ((value - 0.3f) / 0.3f * 255f * 0.3f);
        }
        // At exactly 0.6 both dot 5 branches apply, and both give 76.
        if (value >= 0.6f && value <= 0.9f) {
            view.dot5Alpha = (int) ((1f - (value - 0.6f) / 0.3f) * 255f * 0.3f);
        }
        if (value >= 0.3f && value <= 0.9f) {
            view.dot5X = -(int) ((value - 0.3f) / 0.6f * view.radius * 0.49f);
            view.dot5Y = 0;
        }
        if (value >= 0.4f && value <= 0.7f) {
            view.dot6Alpha = (int) ((value - 0.4f) / 0.3f * 255f * 0.3f);
        }
        if (value > 0.7f) {
            view.dot6Alpha = (int) ((1f - (value - 0.7f) / 0.3f) * 255f * 0.3f);
        }
        // Dot 6 needs no upper bound because its window ends with the run; at 1.0 it sits at
        // (-0.44, -0.18) times radius.
        if (value >= 0.4f) {
            view.dot6X = -(int) ((value - 0.4f) / 0.6f * view.radius * 0.44f);
            view.dot6Y = -(int) ((value - 0.4f) / 0.6f * view.radius * 0.18f);
        }
    }
}
