package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal of a view's content, used by the security scan pages.
 */
public final class CircularRevealUtils {
    private CircularRevealUtils() {
    }

    /**
     * A clip circle around (centerX, centerY) going from startRadius to endRadius; a smaller end
     * radius closes the circle. Null before Lollipop, where no reveal exists.
     */
    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return null;
        }
        return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
