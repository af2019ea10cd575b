package com.apps.power.clean.security.master;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * Cubic Bezier timing curves from (0, 0) to (1, 1) through the two control points.
 */
public class BezierInterpolators {
    BezierInterpolators() {
    }

    public static Interpolator create(float x1, float y1, float x2, float y2) {
        return PathInterpolatorCompat.create(x1, y1, x2, y2);
    }
}
