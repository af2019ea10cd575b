package com.apps.power.clean.security.master;

import android.animation.TypeEvaluator;

public final class LongEvaluator implements TypeEvaluator {

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        long startLong = (Long) startValue;
        long endLong = (Long) endValue;
        // Both values must be Long. The product is a double and the cast truncates toward zero.
        // Example: 0 to 10 at fraction 0.55 gives 5.
        return startLong + (long) (fraction * (double) (endLong - startLong));
    }
}
