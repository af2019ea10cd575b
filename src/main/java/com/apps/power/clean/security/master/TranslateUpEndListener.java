/*
 * Runs after the broom and spark move up. It plays a second one-shot particle drawable on the glow
 * view, scales both dots from 1 back to 0 together over 160 ms, then passes control to
 * ScaleOutEndListener.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;

final class TranslateUpEndListener extends AnimatorListenerAdapter {
  final CleanAnimationView view;

  TranslateUpEndListener(CleanAnimationView view){
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (view.destroyed) return;

    //Trigger second particle animation
    AnimationDrawable particleAnimation = (AnimationDrawable) view.getResources().getDrawable(R.drawable.particles2_animation_clean);
    view.glowView.setBackgroundDrawable(particleAnimation);
    particleAnimation.setOneShot(true);
    particleAnimation.start();

    //Make dots scale out
    PropertyValuesHolder scaleLeftDotX =
        PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0F, 0.0F});
    PropertyValuesHolder scaleLeftDotY =
        PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0F, 0.0F});
    // The scale runs from 1 to 0, the reverse of FadeInEndListener's 0-to-1, so the dots end
    // hidden and are ready to scale in on the next loop.
    ObjectAnimator leftDotOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view.dotLeft, scaleLeftDotX, scaleLeftDotY);

    PropertyValuesHolder scaleRightDotX =
        PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0F, 0.0F});
    PropertyValuesHolder scaleRightDotY =
        PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0F, 0.0F});
    ObjectAnimator rightDotOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view.dotRight, scaleRightDotX, scaleRightDotY);

    AnimatorSet dotsOutAnimatorSet = new AnimatorSet();
    dotsOutAnimatorSet.playTogether(leftDotOutAnimator, rightDotOutAnimator);
    // The listener is on the set, so the next stage waits for both dots.
    dotsOutAnimatorSet.addListener(new ScaleOutEndListener(view));
    dotsOutAnimatorSet.setDuration(160);
    dotsOutAnimatorSet.start();
  }
}
