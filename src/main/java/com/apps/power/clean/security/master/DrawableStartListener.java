/*
 * Restarts the shared background AnimationDrawable when the broom's final slide begins, so its
 * one-shot frames play again from the first frame on every loop.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DrawableStartListener extends AnimatorListenerAdapter{
  final CleanAnimationView view;

  DrawableStartListener(CleanAnimationView view){
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    if (view.destroyed) return;

    //Restart the drawable animation from its first frame
    if (view.backgroundAnimation != null) {
      // A running AnimationDrawable ignores start(), so it is stopped first to reset it to frame
      // zero.
      if (view.backgroundAnimation.isRunning()) view.backgroundAnimation.stop();
      view.backgroundAnimation.start();
    }
  }
}
