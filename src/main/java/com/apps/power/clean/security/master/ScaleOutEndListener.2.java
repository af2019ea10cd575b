package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

/**
 * Step 5: moves the broom diagonally over 680 ms after a 160 ms delay. Only the X animator chains
 * to ExpandEndListener; both share one duration.
 */
final class ScaleOutEndListener extends AnimatorListenerAdapter {
  final CleanAnimationView view;

  ScaleOutEndListener(CleanAnimationView view){
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (view.destroyed) return;

    //Calculate spark origin to move broom to
    float x = view.broomView.getX()
        - (view.sparkView.getWidth() / 2) + (view.broomView.getWidth() / 2);
    // Includes the current translationY, which is -distance after step 3, plus the anchor's
    // height.
    float y = view.broomView.getY() - view.anchorView.getY()
        + view.broomView.getTranslationY() + view.anchorView.getHeight();

    //Make broom translate horizontally
    PropertyValuesHolder translateBroomX =
        PropertyValuesHolder.ofFloat("translationX", new float[]{-1.0F * x});
    final ObjectAnimator translateBroom = ObjectAnimator.ofPropertyValuesHolder(view.broomView, translateBroomX);
    translateBroom.addListener(new ExpandEndListener(view));
    translateBroom.setInterpolator(BezierInterpolators.create(0.4F, 0.0F, 0.4F, 1.0F));

    //Make broom translate vertically
    PropertyValuesHolder translateBroomY =
        PropertyValuesHolder.ofFloat("translationY", new float[]{y});
    ObjectAnimator translateBroomDown = ObjectAnimator.ofPropertyValuesHolder(view.broomView, translateBroomY);
    translateBroomDown.setInterpolator(BezierInterpolators.create(0.4F, 0.0F, 0.2F, 1.0F));

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(translateBroom, translateBroomDown);
    animatorSet.setDuration(680);
    animatorSet.setStartDelay(160);
    animatorSet.start();
  }
}
