/*
 * Runs after the broom reaches the left icon. It attaches the shared background animation to the
 * glow view, then starts one 640 ms set. The set moves the broom, left icon and shadow sideways,
 * fades the shadow in to 0.7, and tints each icon from a color to its dark variant.
 * DrawableStartListener starts the background frames as the set begins, and FinalFadeListener
 * takes over once all six animators end.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.animation.DecelerateInterpolator;

final class SlideOutEndListener extends AnimatorListenerAdapter{
  final CleanAnimationView view;

  SlideOutEndListener(CleanAnimationView view){
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (view.destroyed) return;

    //Connect background animation to the background
    view.glowView.setBackgroundDrawable(view.backgroundAnimation);

    //Icon drawables to be tinted by the colorization listeners
    final VectorDrawableCompat leftIconWhite =
        VectorDrawableCompat.create(view.getResources(), R.drawable.ic_security_24dp, null);
    final VectorDrawableCompat rightIconWhite =
        VectorDrawableCompat.create(view.getResources(), R.drawable.ic_bolt_24dp, null);

    //Activate the final effects
    int distance =
        (view.iconRight.getWidth() / 2)
            + (int) view.getResources().getDimension(R.dimen.anim_slide_distance_2_animation_clean) * -1;

    // The broom's target is offset from the translationX it reached in the previous stage, while
    // the icon and shadow animate from 0. All three therefore move by the same distance during the
    // set.
    ObjectAnimator broomDisplacementAnimatorX =
        ObjectAnimator.ofFloat(view.broomView, "translationX",
            new float[]{distance + view.broomView.getTranslationX()});
    broomDisplacementAnimatorX.addListener(new DrawableStartListener(view));
    broomDisplacementAnimatorX.setInterpolator(new EaseInterpolator());

    ObjectAnimator shimmerDisplacementAnimator =
        ObjectAnimator.ofFloat(view.iconLeft, "translationX", new float[]{0.0F, distance});
    shimmerDisplacementAnimator.setInterpolator(new EaseInterpolator());

    ObjectAnimator shadowDisplacementAnimator =
        ObjectAnimator.ofFloat(view.shadow, "translationX", new float[]{0.0F, distance});
    shadowDisplacementAnimator.setInterpolator(new EaseInterpolator());

    PropertyValuesHolder fadeInShadow =
        PropertyValuesHolder.ofFloat("alpha", new float[]{0.0F, 0.7F});
    ObjectAnimator fadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view.shadow, fadeInShadow);

    // ArgbEvaluator interpolates each color channel separately and yields the Integer values the
    // tint listeners cast. DecelerateInterpolator(1.5) makes the color change fast at first and
    // slower toward the end.
    ValueAnimator leftColorizationAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
        view.getResources().getColor(R.color.clean_secondary),
        view.getResources().getColor(R.color.clean_secondary_dark));

    leftColorizationAnimator
        .addUpdateListener(new LeftIconTintListener(view, leftIconWhite));
    leftColorizationAnimator.setInterpolator(new DecelerateInterpolator(1.5F));

    ValueAnimator rightColorizationAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
        view.getResources().getColor(R.color.clean_primary),
        view.getResources().getColor(R.color.clean_primary_dark));
    rightColorizationAnimator
        .addUpdateListener(new RightIconTintListener(view, rightIconWhite));
    rightColorizationAnimator.setInterpolator(new DecelerateInterpolator(1.5F));

    AnimatorSet displacementSet = new AnimatorSet();
    displacementSet.playTogether(broomDisplacementAnimatorX,
        shimmerDisplacementAnimator,
        shadowDisplacementAnimator,
        fadeOutAnimator,
        leftColorizationAnimator,
        rightColorizationAnimator);
    // The listener is on the set, so it fires once, when all six children have ended. All of them
    // share the 640 ms duration.
    displacementSet.addListener(new FinalFadeListener(view));
    displacementSet.setDuration(640);
    displacementSet.start();
  }
}
