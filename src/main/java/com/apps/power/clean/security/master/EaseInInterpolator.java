package com.apps.power.clean.security.master;

import android.view.animation.Interpolator;

/**
 * Slow start, cubic.
 */
public class EaseInInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input * input;
    }
}
