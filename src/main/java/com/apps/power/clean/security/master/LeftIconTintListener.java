/*
 * Per-frame update for the left icon's color animation. It applies the animated ARGB value as an
 * SRC_ATOP color filter, which recolors the drawn pixels while keeping their alpha, then sets the
 * drawable and redraws the icon.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.support.graphics.drawable.VectorDrawableCompat;

final class LeftIconTintListener implements ValueAnimator.AnimatorUpdateListener {
    final CleanAnimationView view;
    final VectorDrawableCompat compat;

    LeftIconTintListener(CleanAnimationView view, VectorDrawableCompat compat) {
        this.view = view;
        this.compat = compat;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (compat != null) {
            // The cast relies on the animator producing Integer colors, as the ArgbEvaluator in
            // SlideOutEndListener does.
            int color = (Integer) valueAnimator.getAnimatedValue();
            compat.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            view.iconLeft.setImageDrawable(compat);
        }
        // Runs even when compat is null, so the icon is still redrawn.
        view.iconLeft.invalidate();
    }
}
