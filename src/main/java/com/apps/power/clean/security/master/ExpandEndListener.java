/*
 * Runs a nested chain when an expand step ends. First it plays a one-shot background drawable on
 * the glow view while the ring scales from 0 to 8 and fades out. Then the footer fades in, the
 * overlay fades out, and the broom slides toward the left icon before handing off to
 * SlideOutEndListener. Each nested callback re-checks destroyed, so a stopped view does not
 * continue. The ring fade of 480 ms after an 80 ms delay ends at 560 ms, the same moment as the
 * 560 ms scale.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;

final class ExpandEndListener extends AnimatorListenerAdapter {
  final CleanAnimationView view;

  ExpandEndListener(CleanAnimationView view){
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (view.destroyed) return;

    //Trigger the background color animation
    AnimationDrawable backgroundAnimation = (AnimationDrawable) view.getResources().getDrawable(R.drawable.background_animation_clean);
    view.glowView.setBackgroundDrawable(backgroundAnimation);
    backgroundAnimation.setOneShot(true);
    backgroundAnimation.start();

    //Make ring expand
    PropertyValuesHolder scaleRingX =
        PropertyValuesHolder.ofFloat("scaleX", new float[]{0.0F, 8.0F});
    PropertyValuesHolder scaleRingY =
        PropertyValuesHolder.ofFloat("scaleY", new float[]{0.0F, 8.0F});
    ObjectAnimator ringAnimator = ObjectAnimator.ofPropertyValuesHolder(view.ringView, scaleRingX, scaleRingY);
    ringAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (view.destroyed) return;

        //Make ring not visible after animation
        view.ringView.setScaleX(0.0F);
        view.ringView.setScaleY(0.0F);

        //Fade in the footer
        PropertyValuesHolder fadeInFooter =
            PropertyValuesHolder.ofFloat("alpha", new float[]{0.0F, 1.0F});
        ObjectAnimator footerFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(view.footerView, fadeInFooter);
        footerFadeAnimator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (view.destroyed) return;

            //Begin the top component fadeout
            PropertyValuesHolder fadeOutOverlay =
                PropertyValuesHolder.ofFloat("alpha", new float[]{1.0F, 0.0F});
            ObjectAnimator overlayFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(view.overlayView, fadeOutOverlay);
            overlayFadeAnimator.addListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
              if (view.destroyed) return;

                //Slide broom towards the left icon
                float originX = view.headerView.getY() + view.shadow.getY() +  view.shadow.getHeight() / 2;
                float distance = view.broomView.getY() - originX
                    - view.broomView.getTranslationY();

                // The target X is the left icon's centre (integer half width) plus 17 dp twice.
                // Subtracting getX and adding translationX turns this into a translation from the
                // broom's layout left. Example: target 300, getX 120 and translationX 20 give
                // translationX 200, which is a layout left of 100 plus 200, landing at 300.
                float broomDisplacementX = view.iconLeft.getX() + view.iconLeft.getWidth() / 2
                    + BitmapUtils.dpToPx(17) + BitmapUtils.dpToPx(17);
                PropertyValuesHolder translateBroomX =
                    PropertyValuesHolder.ofFloat("translationX",
                        new float[]{broomDisplacementX - view.broomView.getX()
                            + view.broomView.getTranslationX()});
                final ObjectAnimator broomDisplacementAnimatorX
                    = ObjectAnimator.ofPropertyValuesHolder(view.broomView, translateBroomX);
                // Only the X animator carries SlideOutEndListener. Both animators share the set's
                // 560 ms duration, so it fires when the whole move ends.
                broomDisplacementAnimatorX.addListener(new SlideOutEndListener(view));
                // X and Y use different curve control points, so the broom follows a curved path
                // instead of a straight line.
                broomDisplacementAnimatorX.setInterpolator(BezierInterpolators.create(0.4F, 0.0F, 0.2F, 1.0F));

                PropertyValuesHolder translateBroomY =
                    PropertyValuesHolder.ofFloat("translationY", new float[]{-1.0F * distance});
                ObjectAnimator broomDisplacementAnimatorY = ObjectAnimator.ofPropertyValuesHolder(view.broomView, translateBroomY);
                broomDisplacementAnimatorY.setInterpolator(BezierInterpolators.create(0.4F, 0.0F, 0.4F, 1.0F));

                AnimatorSet broomDisplacementSet = new AnimatorSet();
                broomDisplacementSet.playTogether(broomDisplacementAnimatorX, broomDisplacementAnimatorY);
                broomDisplacementSet.setDuration(560);
                broomDisplacementSet.start();
              }
            });
            // The footer fade-in and overlay fade-out each take 80 ms, and each one starts only
            // after the previous animation has ended.
            overlayFadeAnimator.setDuration(80);
            overlayFadeAnimator.start();
          }
        });
        footerFadeAnimator.setDuration(80);
        footerFadeAnimator.start();
      }
    });
    ringAnimator.setDuration(560);
    ringAnimator.start();

    //Fadeout ring
    PropertyValuesHolder fadeOutRingAlpha =
        PropertyValuesHolder.ofFloat("alpha", new float[]{1.0F, 0.0F});
    ObjectAnimator fadeOutRingAnimator = ObjectAnimator.ofPropertyValuesHolder(view.ringView, fadeOutRingAlpha);
    fadeOutRingAnimator.setDuration(480);
    fadeOutRingAnimator.setStartDelay(80);
    fadeOutRingAnimator.start();
  }
}
