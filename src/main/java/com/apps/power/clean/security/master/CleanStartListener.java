/*
 * Drives the cleaning phase around the countdown. While the countdown runs, the circle spins fast.
 * When it ends, the size display gives way to a status line with the cleaned total, which fades
 * out before the result page opens.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bridazo.test.module.junkclean.view.CenterCircleView;
import com.bridazo.test.module.junkclean.view.SpinUpdateListener;

final class CleanStartListener extends AnimatorListenerAdapter {
    final JunkCleanActivity activity;

    CleanStartListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationEnd (Animator animation) {
        // ProgressRunnable repeats this end sequence with the failure text, so keep the two in
        // step.
        activity.sizeText.animate().alpha(0f).setDuration(150).start();
        activity.descText.animate().alpha(0f).setDuration(150).start();
        activity.bottomStateView.animate().alpha(0f).setDuration(150).start();
        // totalBytes still holds the scan total here, because the countdown only changed the text
        // shown.
        activity.statusText.setText(activity.getString(R.string.string_7f1103fa, new FileSizeFormatter
                (activity.totalBytes).text));
        activity.centerCircleView.setVisibility(View.INVISIBLE);

        // The status text and icon rise 20 dp and fade in from 100 to 325 ms, hold, then fade out
        // from 850 to 1075 ms.
        activity.statusText.animate().alpha(0.54f).translationY(-BitmapUtils.dpToPx(20)).setDuration(225).setStartDelay(
                100).start();
        activity.cleanIcon.animate().alpha(1f).translationY(-BitmapUtils.dpToPx(20)).setDuration(225)
                .setStartDelay(100).start();

        ValueAnimator statusAnimator = ValueAnimator.ofFloat(1f, 0f);
        statusAnimator.setStartDelay(850);
        statusAnimator.setDuration(225).addUpdateListener(new StatusAlphaUpdateListener(activity));
        statusAnimator.addListener(new OpenResultListener(activity));
        statusAnimator.start();
    }

    @Override
    public final void onAnimationStart (Animator animation) {
        // fast endless spin while cleaning
        CenterCircleView circleView = activity.centerCircleView;
        // One turn every 700 ms, against 15 s for the scanning spin set up in JunkCleanActivity.
        circleView.state = 2;
        circleView.fastRotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        circleView.fastRotateAnimator.addUpdateListener(new SpinUpdateListener(circleView));
        circleView.fastRotateAnimator.setDuration(700);
        circleView.fastRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        circleView.fastRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        circleView.fastRotateAnimator.setInterpolator(new LinearInterpolator());
        circleView.fastRotateAnimator.start();
        activity.centerCircleView.setVisibility(View.VISIBLE);
    }
}
