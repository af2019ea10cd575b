package com.apps.power.clean.security.master;

import android.view.animation.Interpolator;

/**
 * Slow end, cubic.
 */
public class EaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float rest = 1.0f - input;
        return 1.0f - rest * rest * rest;
    }
}
