/*
 * Plays one step of scan progress. The bar fraction animates from animationProgress to the
 * reported progress, and the size text from displayedBytes to totalBytes, together and linearly.
 * Each step cancels the previous step's animators, and because both start values are updated every
 * frame, a new step carries on from where the old one stopped. The final step also decides what
 * happens when the bar fills: an empty result closes the page with a failure message, and anything
 * else shows the details.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bridazo.test.module.junkclean.view.BottomStateView;

final class ProgressRunnable implements Runnable {
    /**
     * Target bar fraction from 0 to 1. A value of 1 or more marks the final step.
     */
    final float progress;
    final JunkCleanActivity activity;

    ProgressRunnable (JunkCleanActivity junkCleanActivity, float progress) {
        activity = junkCleanActivity;
        this.progress = progress;
    }

    @Override
    public final void run () {
        boolean isFinished = progress >= 1f;

        // The final step gets the share of 1500 ms the bar has left: from 0.6 it takes 1500 × 0.4
        // = 600 ms. Other steps always take 1500 ms, however far they move.
        long duration = isFinished ? (long) (1500f * (1 - activity.animationProgress)) :
                1500;

        if (activity.fractionAnimator != null) {
            // Listeners are removed before cancel, so a replaced final step cannot run its end
            // handler.
            activity.fractionAnimator.removeAllUpdateListeners();
            activity.fractionAnimator.removeAllListeners();
            activity.fractionAnimator.cancel();
        }

        activity.fractionAnimator = ValueAnimator.ofFloat(activity.animationProgress, progress);
        activity.fractionAnimator.setDuration(duration).addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate (ValueAnimator valueAnimator) {
                activity.animationProgress = (float) valueAnimator.getAnimatedValue();
                BottomStateView stateView = activity.bottomStateView;
                stateView.progress = activity.animationProgress;
                stateView.invalidate();
            }
        });
        activity.fractionAnimator.setInterpolator(new LinearInterpolator());

        if (activity.sizeAnimator != null) {
            activity.sizeAnimator.removeAllUpdateListeners();
            activity.sizeAnimator.cancel();
        }

        // Reads totalBytes now, so a step posted earlier still aims at the latest total.
        activity.sizeAnimator = ValueAnimator.ofFloat(activity.displayedBytes, activity
                .totalBytes);
        activity.sizeAnimator.setDuration(duration).addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate (ValueAnimator valueAnimator) {
                activity.displayedBytes = (long) (float) valueAnimator.getAnimatedValue();
                FileSizeFormatter formatter = new FileSizeFormatter(activity.displayedBytes);
                SpannableString spannableString = new SpannableString(formatter.value + " " +
                        formatter.unit);
                spannableString.setSpan(activity.smallSizeSpan, formatter.value.length(),
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                spannableString.setSpan(activity.bigSizeSpan, 0, formatter.value.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                activity.sizeText.setText(spannableString);

            }
        });

        // above 70 MB / above 10 MB
        if (activity.totalBytes > 73400320L) {
            // The background only steps up here. At 10 MB or less no state is set.
            activity.backgroundView.animateToState(3);
        } else if (activity.totalBytes > 10485760L) {
            activity.backgroundView.animateToState(2);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        if (isFinished) {
            activity.fractionAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd (Animator animation) {
                    // Checked when the bar fills, using the total at that moment.
                    if (activity.totalBytes == 0) {
                        // Records the same timer figures as AnimationEndListener, with zero
                        // cleaned bytes.
                        JunkCleanTimer.start();
                        JunkCleanTimer.setCompleted(true);
                        JunkCleanTimer.setSkipped(true);
                        JunkCleanTimer.setCleanedBytes(activity.totalBytes);
                        JunkCleanTimer.stop();

                        // Same end sequence as CleanStartListener but with the failure text,
                        // ending in OpenResultListener.
                        activity.sizeText.animate().alpha(0f).setDuration(150).start();
                        activity.descText.animate().alpha(0f).setDuration(150).start();
                        activity.bottomStateView.animate().alpha(0f).setDuration(150).start();
                        activity.statusText.setText(activity.getString(R.string
                                .junk_clean_failed, new FileSizeFormatter(activity
                                .totalBytes).text));
                        activity.centerCircleView.setVisibility(View.INVISIBLE);

                        activity.statusText.animate().alpha(0.54f).translationY(-BitmapUtils.dpToPx
                                (20)).setDuration(225).setStartDelay(100).start();
                        activity.cleanIcon.animate().alpha(1f).translationY(-BitmapUtils.dpToPx(20))
                                .setDuration(225).setStartDelay(100).start();

                        ValueAnimator statusAnimator = ValueAnimator.ofFloat(1f, 0f);
                        statusAnimator.setStartDelay(850);
                        statusAnimator.setDuration(225).addUpdateListener(new
                                StatusAlphaUpdateListener(activity));
                        statusAnimator.addListener(new OpenResultListener(activity));
                        statusAnimator.start();

                    } else {
                        EventTracker.logEvent("Clean_DetailPage_Viewed");
                        // BottomStateReadyListener runs the exit when the bottom view calls
                        // onFinished. Setting the click listener makes the view tappable again.
                        activity.bottomStateView.setListener(new BottomStateReadyListener(activity));
                        activity.bottomStateView.setOnClickListener(new ButtonClickListener(activity));
                        BottomStateView stateView = activity.bottomStateView;
                        stateView.state = 101;
                        stateView.invalidate();
                        // The details enter 160 ms later, once the bottom view is in state 101 and
                        // the spin circle is hidden.
                        activity.handler.postDelayed(new EntranceRunnable(activity), 160);
                        activity.centerCircleView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        // Only the final step's bar animator carries an end listener.
        animatorSet.playTogether(activity.sizeAnimator, activity.fractionAnimator);
        animatorSet.start();
    }
}
