package com.apps.power.clean.security.master;

/**
 * The Bezier timing curves under the name the animations use; BezierInterpolators builds them.
 */
public final class EasingInterpolators extends BezierInterpolators {
    private EasingInterpolators() {
    }
}
