/*
 * Runs after both dots scale in. It moves the broom and spark up together by a dimension resource
 * over 840 ms with a shared ease curve, then hands off to TranslateUpEndListener.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

final class ScaleInEndListener extends AnimatorListenerAdapter {
  final CleanAnimationView view;

  ScaleInEndListener(CleanAnimationView view){
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (view.destroyed) return;

    // The dimension is in pixels and truncated to int, and negating it moves the views up. The
    // value is an absolute translationY, so after FinalFadeListener zeroes the translations the
    // next loop reaches the same position again.
    int distance = (int) view.getResources().getDimension(R.dimen.anim_distance_animation_clean);

    //Make broom translate up
    PropertyValuesHolder translateBroomY =
        PropertyValuesHolder.ofFloat("translationY", new float[]{-1.0F * distance});
    ObjectAnimator translateBroom = ObjectAnimator.ofPropertyValuesHolder(view.broomView, translateBroomY);

    PropertyValuesHolder translateSparkY =
        PropertyValuesHolder.ofFloat("translationY", new float[]{-1.0F * distance});
    ObjectAnimator translateSpark = ObjectAnimator.ofPropertyValuesHolder(view.sparkView, translateSparkY);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(translateBroom, translateSpark);
    animatorSet.setInterpolator(BezierInterpolators.create(0.4F, 0.0F, 0.2F, 1.0F));
    animatorSet.addListener(new TranslateUpEndListener(view));
    animatorSet.setDuration(840);
    animatorSet.start();
  }
}
