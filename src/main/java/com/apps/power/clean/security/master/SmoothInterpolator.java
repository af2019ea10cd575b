package com.apps.power.clean.security.master;

import android.view.animation.Interpolator;

/**
 * Smoothstep: zero speed at both ends.
 */
public class SmoothInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input * (3.0f - 2.0f * input);
    }
}
