/*
 * Right-icon counterpart of LeftIconTintListener. Each animation frame sets the animated ARGB
 * integer as an SRC_ATOP color filter on the drawable and reassigns it to iconRight.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.support.graphics.drawable.VectorDrawableCompat;

final class RightIconTintListener implements ValueAnimator.AnimatorUpdateListener{
  final CleanAnimationView view;
  final VectorDrawableCompat compat;
  RightIconTintListener(CleanAnimationView view, VectorDrawableCompat compat){
    this.view = view;
    this.compat = compat;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // Without a drawable, only the redraw happens and the icon keeps its current image.
    if (compat != null) {
      int color = (Integer) animation.getAnimatedValue();
      compat.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      view.iconRight.setImageDrawable(compat);
    }
    view.iconRight.invalidate();
  }
}
