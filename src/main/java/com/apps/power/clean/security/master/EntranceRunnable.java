/*
 * Shows the scan details once the bar is full and some junk was found. It fills in the three
 * category sizes, lifts and enlarges the total, and slides the three icons in from the left. The
 * distances it works out are stored in the activity because BottomStateReadyListener later plays
 * the same motions in reverse. ProgressRunnable posts it 160 ms after the bar fills.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.bridazo.test.module.junkclean.view.BottomStateView;
import com.bridazo.test.module.junkclean.view.CountFadeInListener;
import com.bridazo.test.module.junkclean.view.StartCountListener;

final class EntranceRunnable implements Runnable {
    final JunkCleanActivity activity;

    EntranceRunnable (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void run () {
        // Each category shows value, a space and unit, without the spans used for the total.
        FileSizeFormatter formatter = new FileSizeFormatter(activity.cacheBytes);
        activity.cacheText.setText(formatter.value + " " + formatter.unit);

        formatter = new FileSizeFormatter(activity.residualBytes);
        activity.residualText.setText(formatter.value + " " + formatter.unit);

        formatter = new FileSizeFormatter(activity.apkBytes);
        activity.apkText.setText(formatter.value + " " + formatter.unit);

        // Colours follow the background state ProgressRunnable chose: 3 above 70 MB, 2 above 10
        // MB. In state 1 the texts keep their current colour.
        if (activity.backgroundView.getCurrentState() == 3) {
            activity.cacheText.setTextColor(activity.getResources().getColor(2131099746));
            activity.residualText.setTextColor(activity.getResources().getColor(2131099746));
            activity.apkText.setTextColor(activity.getResources().getColor(2131099746));
        } else if (activity.backgroundView.getCurrentState() == 2) {
            activity.cacheText.setTextColor(activity.getResources().getColor(2131099745));
            activity.residualText.setTextColor(activity.getResources().getColor(2131099745));
            activity.apkText.setTextColor(activity.getResources().getColor(2131099745));
        }

        // This is read after layout, so the view tops are real. Example: circle top 100, desc top
        // 300, first icon top 150 and a 20 px margin give -(100 + 300 - 150 + 20) = -270, so the
        // texts move up 270 px.
        activity.titleTranslation = -(activity.centerCircleView.getTop() + activity.descText.getTop() -
                activity.firstIcon.getTop() + BitmapUtils.getDimension(R.dimen.junk_clean_size_margin));
        // Negative, so the icons start 200 dp left of their place. The exit later moves them the
        // same distance to the right.
        activity.iconSlideDistance = -BitmapUtils.dpToPx(200);

        // Grows from normal size to the ratio of two dimensions, and BottomStateReadyListener
        // computes the same ratio to scale back.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, BitmapUtils.getDimension(2131165533)
                / BitmapUtils.getDimension(R.dimen.junk_clean_size_font_size));

        scaleAnimator.setDuration(480).setInterpolator(new EaseInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate (ValueAnimator valueAnimator) {
                activity.sizeText.setScaleX((Float) valueAnimator.getAnimatedValue());
                activity.sizeText.setScaleY((Float) valueAnimator.getAnimatedValue());
                // The translation follows the animated fraction, so the texts reach
                // titleTranslation exactly when the scale ends.
                activity.sizeText.setTranslationY(valueAnimator.getAnimatedFraction() *
                        activity.titleTranslation
                );
                activity.descText.setTranslationY(valueAnimator.getAnimatedFraction() *
                        activity.titleTranslation
                );
            }
        });

        ValueAnimator secondLineTranslationAnimator = ValueAnimator.ofFloat(activity
                .iconSlideDistance, 0);

        secondLineTranslationAnimator.setDuration(480).setInterpolator(new
                EaseInterpolator());
        // The icons start at 0, 80 and 160 ms and each moves over 480 ms, with its alpha rising
        // with the fraction from 0 to 1.
        secondLineTranslationAnimator.setStartDelay(160);
        secondLineTranslationAnimator.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate (ValueAnimator valueAnimator) {
                activity.thirdIcon.setTranslationX((Float) valueAnimator.getAnimatedValue());
                activity.thirdIcon.setAlpha(valueAnimator.getAnimatedFraction());
            }
        });
        secondLineTranslationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart (Animator animation) {
                // Visibility is switched on when the slide actually starts, after its delay.
                activity.thirdIcon.setVisibility(View.VISIBLE);
            }
        });

        ValueAnimator firstLineTranslationAnimator2 = ValueAnimator.ofFloat(activity
                .iconSlideDistance, 0);

        firstLineTranslationAnimator2.setDuration(480).setInterpolator(new
                EaseInterpolator());
        firstLineTranslationAnimator2.setStartDelay(80);
        firstLineTranslationAnimator2.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate (ValueAnimator valueAnimator) {
                activity.secondIcon.setTranslationX((Float) valueAnimator.getAnimatedValue());
                activity.secondIcon.setAlpha(valueAnimator.getAnimatedFraction());
            }
        });
        firstLineTranslationAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart (Animator animation) {
                activity.secondIcon.setVisibility(View.VISIBLE);
            }
        });

        ValueAnimator firstLineTranslationAnimator1 = ValueAnimator.ofFloat(activity
                .iconSlideDistance, 0);

        firstLineTranslationAnimator1.setDuration(480).setInterpolator(new
                EaseInterpolator());
        firstLineTranslationAnimator1.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate (ValueAnimator valueAnimator) {
                activity.firstIcon.setTranslationX((Float) valueAnimator.getAnimatedValue());
                activity.firstIcon.setAlpha(valueAnimator.getAnimatedFraction());
            }
        });
        firstLineTranslationAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart (Animator animation) {
                // Unlike the other two, the first icon becomes visible only when
                // DeviceUtils.isSupported() is true. Its slide and fade still run either way.
                if (DeviceUtils.isSupported()) {
                    activity.firstIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimator, firstLineTranslationAnimator1,
                firstLineTranslationAnimator2, secondLineTranslationAnimator
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd (Animator animation) {
                // When all four end, the bottom view enters state 102 and its count paint fades
                // from its current alpha to maxAlpha over 100 ms. StartCountListener takes over
                // from there.
                BottomStateView stateView = activity.bottomStateView;
                stateView.state = 102;
                ValueAnimator alphaAnimator = ValueAnimator.ofInt(stateView.countPaint.getAlpha(),
                        stateView.maxAlpha);
                alphaAnimator.setDuration(100).addUpdateListener(new CountFadeInListener(stateView));
                alphaAnimator.addListener(new StartCountListener(stateView));
                alphaAnimator.start();
            }
        });
        animatorSet.start();
        EventTracker.logEvent("Clean_DetailAnimation_Viewed");
    }
}
