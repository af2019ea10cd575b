/*
 * Runs when the glow fade-in ends. It puts a one-shot particle animation on the glow view's
 * background, scales both dots from 0 to 1 together over 240 ms, then passes control to
 * ScaleInEndListener.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;

final class FadeInEndListener extends AnimatorListenerAdapter {
  final CleanAnimationView view;

  FadeInEndListener(CleanAnimationView view){
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (view.destroyed) return;

    // A newly loaded drawable on every run, so when FinalFadeListener restarts the glow fade the
    // particles play from their first frame.
    AnimationDrawable drawable = (AnimationDrawable) view.getResources().getDrawable(R.drawable.particles_animation_clean);
    view.glowView.setBackgroundDrawable(drawable);
    drawable.setOneShot(true);
    drawable.start();

    //Make dots scale in
    PropertyValuesHolder scaleLeftDotX =
        PropertyValuesHolder.ofFloat("scaleX", new float[]{0.0F, 1.0F});
    PropertyValuesHolder scaleLeftDotY =
        PropertyValuesHolder.ofFloat("scaleY", new float[]{0.0F, 1.0F});
    ObjectAnimator leftDotAnimator = ObjectAnimator.ofPropertyValuesHolder(view.dotLeft, scaleLeftDotX, scaleLeftDotY);

    PropertyValuesHolder scaleRightDotX =
        PropertyValuesHolder.ofFloat("scaleX", new float[]{0.0F, 1.0F});
    PropertyValuesHolder scaleRightDotY =
        PropertyValuesHolder.ofFloat("scaleY", new float[]{0.0F, 1.0F});
    ObjectAnimator rightDotAnimator = ObjectAnimator.ofPropertyValuesHolder(view.dotRight, scaleRightDotX, scaleRightDotY);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(leftDotAnimator, rightDotAnimator);
    // The listener is on the set, so the next stage waits for both dots rather than just one.
    animatorSet.addListener(new ScaleInEndListener(view));
    animatorSet.setDuration(240);
    animatorSet.start();
  }
}
