/*
 * Copies the animated angle into the view's rotation, which turns the gradient disc in onDraw, and
 * sets ringRotation to its negative so the three arcs turn the opposite way.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;

public final class RotationListener
        implements ValueAnimator.AnimatorUpdateListener {
    final SecurityScanView view;

    public RotationListener(final SecurityScanView view) {
        super();
        this.view = view;
    }

    public final void onAnimationUpdate(final ValueAnimator anim) {
        this.view.rotation = Float.class.cast(anim.getAnimatedValue()).floatValue();
        this.view.ringRotation = -this.view.rotation;
    }
}
