package com.apps.power.clean.security.master;

import android.view.animation.Interpolator;

/**
 * Cubic slow start for the first half, cubic slow end for the second.
 */
public class EaseInOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 4.0f * input * input * input;
        }
        float rest = -2.0f * input + 2.0f;
        return 1.0f - rest * rest * rest / 2.0f;
    }
}
