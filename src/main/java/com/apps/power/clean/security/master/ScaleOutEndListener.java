package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

/**
 * Runs after the shrink step. It draws the check mark over 240 ms, then shows the result text with
 * the cleaned size and schedules the screen to close.
 */
final class ScaleOutEndListener extends AnimatorListenerAdapter {
    final AutoBoosterAnimActivity activity;
    final String resultText;

    ScaleOutEndListener(AutoBoosterAnimActivity activity, String resultText) {
        this.activity = activity;
        this.resultText = resultText;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        valueAnimator.setDuration(240L);
        valueAnimator.setInterpolator(BezierInterpolators.create(0.4F, 0.0F, 0.2F, 0.1F));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                final TextView textView = (TextView) ScaleOutEndListener.this.activity.findViewById(R.id.hint_view);
                textView.setVisibility(View.VISIBLE);
                // resultText fills the single format argument of the result string.
                textView.setText(ScaleOutEndListener.this.activity.getString(2131820660, new Object[]{ScaleOutEndListener.this.resultText}));
                // Close the screen a few seconds after the result is shown
                ScaleOutEndListener.this.activity.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Runs only if the activity's handler still holds this runnable, since
                        // onDestroy removes all pending callbacks.
                        ScaleOutEndListener.this.activity.finish();
                        ScaleOutEndListener.this.activity.overridePendingTransition(0, 0);
                    }
                }, 5000L);
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                // The check mark becomes visible only when its drawing starts.
                ScaleOutEndListener.this.activity.checkMarkView.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float f = ((Float) animation.getAnimatedValue()).floatValue();
                // Animator progress 0..1 is passed straight to the check mark view's progress.
                ScaleOutEndListener.this.activity.checkMarkView.setProgress(f);
            }
        });
        valueAnimator.start();
    }
}
