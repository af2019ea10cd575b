/*
 * Runs when the slide-out set ends. It fades the footer and broom out over 600 ms. When the broom
 * fade ends, it restores the alpha, translation and icon state that earlier stages changed, then
 * restarts fadeAnimator, so the whole sequence loops from the glow fade-in.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.graphics.drawable.VectorDrawableCompat;

final class FinalFadeListener extends AnimatorListenerAdapter{
  final CleanAnimationView view;

  FinalFadeListener(CleanAnimationView view){
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (view.destroyed) return;

    PropertyValuesHolder fadeOutFooter =
        PropertyValuesHolder.ofFloat("alpha", new float[]{1.0F, 0.0F});
    ObjectAnimator footerFadeOutAnimator =
        ObjectAnimator.ofPropertyValuesHolder(view.footerView, fadeOutFooter);
    footerFadeOutAnimator.setDuration(600);
    footerFadeOutAnimator.start();

    PropertyValuesHolder fadeOutBroomView =
        PropertyValuesHolder.ofFloat("alpha", new float[]{1.0F, 0.0F});
    ObjectAnimator broomFadeOutAnimator =
        ObjectAnimator.ofPropertyValuesHolder(view.broomView, fadeOutBroomView);
    broomFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (view.destroyed) return;

        // Hides the glow so it stays invisible during the 500 ms start delay of the restarted
        // fadeAnimator.
        view.glowView.setAlpha(0.0F);

        //Make sure broom is brought back where it should appear and fade back in
        view.broomView.setAlpha(1.0F);
        view.broomView.setTranslationX(0.0F);
        view.broomView.setTranslationY(0.0F);
        view.sparkView.setTranslationX(0.0F);
        view.sparkView.setTranslationY(0.0F);
        // The overlay returns to fully opaque, the value its 1-to-0 fade-out starts from.
        view.overlayView.setAlpha(1.0F);

        //Make sure the translations and placement is proper
        view.shadow.setAlpha(0.0F);
        view.shadow.setTranslationX(0.0F);
        view.iconLeft.setTranslationX(0.0F);

        // New vector drawables carry no color filter, so they replace the tinted icons left by the
        // tint listeners.
        final VectorDrawableCompat leftIconWhite =
            VectorDrawableCompat.create(view.getResources(), R.drawable.ic_security_24dp, null);
        view.iconLeft.setImageDrawable(leftIconWhite);
        view.iconLeft.invalidate();

        final VectorDrawableCompat rightIconWhite =
            VectorDrawableCompat.create(view.getResources(), R.drawable.ic_bolt_24dp, null);
        view.iconRight.setImageDrawable(rightIconWhite);
        view.iconRight.invalidate();

        //Restart the glow fade-in sequence
        if (view.fadeAnimator != null) view.fadeAnimator.start();
      }
    });
    broomFadeOutAnimator.setDuration(600);
    broomFadeOutAnimator.start();
  }

}
