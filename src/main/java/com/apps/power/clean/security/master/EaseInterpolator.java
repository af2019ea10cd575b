package com.apps.power.clean.security.master;

import android.view.animation.Interpolator;

/**
 * Slow start and slow end, a half cosine wave.
 */
public class EaseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (1.0 - Math.cos(input * Math.PI)) / 2.0f;
    }
}
