/*
 * The constructor used decides which path onAnimationEnd takes. The CleanAnimationView constructor
 * sets only view, and a non-null view sends the listener into moveBroom. The activity constructor
 * sets activity and resultText and leaves view null, so the check-mark path runs. That path drives
 * the activity's checkMarkView and hint_view, then posts the close on the activity's handler.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

/**
 * Two listeners of this name: for CleanAnimationView (built with the view) it is step 5 of the
 * clean animation; for AutoBoosterAnimActivity it runs after the shrink step.
 *
 * Runs after the shrink step. It draws the check mark over 240 ms, then shows the result text with
 * the cleaned size and schedules the screen to close.
 */
final class ScaleOutEndListener extends AnimatorListenerAdapter {
    final AutoBoosterAnimActivity activity;
    final String resultText;
    /**
     * Non-null only in clean-animation mode. activity and resultText are non-null only in activity
     * mode.
     */
    final CleanAnimationView view;

    ScaleOutEndListener(AutoBoosterAnimActivity activity, String resultText) {
        this.activity = activity;
        this.resultText = resultText;
        this.view = null;
    }

    ScaleOutEndListener(CleanAnimationView view) {
        this.activity = null;
        this.resultText = null;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Returning here keeps the check-mark code, which dereferences activity, from running when
        // activity is null.
        if (view != null) {
            moveBroom();
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        valueAnimator.setDuration(240L);
        valueAnimator.setInterpolator(BezierInterpolators.create(0.4F, 0.0F, 0.2F, 0.1F));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // hint_view is looked up on each run rather than cached in the activity.
                final TextView textView = (TextView) ScaleOutEndListener.this.activity.findViewById(R.id.hint_view);
                textView.setVisibility(View.VISIBLE);
                // resultText is the only format argument to the string.
                textView.setText(ScaleOutEndListener.this.activity.getString(2131820660, new Object[]{ScaleOutEndListener.this.resultText}));
                // Close the screen a few seconds after the result is shown
                ScaleOutEndListener.this.activity.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // This runs on the activity's handler, and onDestroy removes that
                        // handler's callbacks, so the finish is cancelled if the activity is
                        // destroyed first.
                        ScaleOutEndListener.this.activity.finish();
                        ScaleOutEndListener.this.activity.overridePendingTransition(0, 0);
                    }
                }, 5000L);
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                // The check mark is made visible on the first frame, before any progress update
                // draws it.
                ScaleOutEndListener.this.activity.checkMarkView.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float f = ((Float) animation.getAnimatedValue()).floatValue();
                // Progress runs from 0 to 1 over the 240 ms, which draws the check mark.
                ScaleOutEndListener.this.activity.checkMarkView.setProgress(f);
            }
        });
        valueAnimator.start();
    }

  private void moveBroom() {
    // Stops the step once the view has been torn down.
    if (view.destroyed) return;

    //Calculate spark origin to move broom to
    float x = view.broomView.getX()
        - (view.sparkView.getWidth() / 2) + (view.broomView.getWidth() / 2);
    // getWidth returns an int, so each halved width is truncated: 81 / 2 gives 40. For example,
    // broom x 200, spark width 80 and broom width 40 give 200 - 40 + 20 = 180, and the broom then
    // moves to translationX -180. For y, broom y 300, anchor y 100, translation 20 and anchor
    // height 50 give 270.
    float y = view.broomView.getY() - view.anchorView.getY()
        + view.broomView.getTranslationY() + view.anchorView.getHeight();

    //Make broom translate horizontally
    PropertyValuesHolder translateBroomX =
        PropertyValuesHolder.ofFloat("translationX", new float[]{-1.0F * x});
    final ObjectAnimator translateBroom = ObjectAnimator.ofPropertyValuesHolder(view.broomView, translateBroomX);
    // ExpandEndListener fires when this horizontal move ends, which continues the clean animation.
    translateBroom.addListener(new ExpandEndListener(view));
    translateBroom.setInterpolator(BezierInterpolators.create(0.4F, 0.0F, 0.4F, 1.0F));

    //Make broom translate vertically
    PropertyValuesHolder translateBroomY =
        PropertyValuesHolder.ofFloat("translationY", new float[]{y});
    ObjectAnimator translateBroomDown = ObjectAnimator.ofPropertyValuesHolder(view.broomView, translateBroomY);
    translateBroomDown.setInterpolator(BezierInterpolators.create(0.4F, 0.0F, 0.2F, 1.0F));

    AnimatorSet animatorSet = new AnimatorSet();
    // Both moves run together. The set's 680 ms duration applies to each child, and after the 160
    // ms delay the step ends about 840 ms after start.
    animatorSet.playTogether(translateBroom, translateBroomDown);
    animatorSet.setDuration(680);
    animatorSet.setStartDelay(160);
    animatorSet.start();
  }
}
