/*
 * Finishes the exit sequence for one of two hosts, and the constructor used leaves the other host
 * field null. On the clean page it starts the countdown, whose listeners run the fast spin, the
 * final status line and the move to the result page. It then reports the scan result to the
 * manager and the timer. BottomStateReadyListener attaches it to the animator that shrinks the
 * size text back to normal.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Runs after the size text has scaled back. It counts the size down to 0 over 1500 ms while the
 * description fades out, then records the scan figures.
 * For the security promo it moves the ad view into its container only after the dialog has
 * finished growing.
 */
final class AnimationEndListener extends AnimatorListenerAdapter {
    /**
     * Null when this listener was built for the promo page, so the promo check in onAnimationEnd
     * must come first.
     */
    final JunkCleanActivity activity;
    private final SecurityPromoActivity2 promoActivity;

    AnimationEndListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
        promoActivity = null;
    }

    AnimationEndListener(SecurityPromoActivity2 securityPromoActivity) {
        activity = null;
        promoActivity = securityPromoActivity;
    }

    @Override
    public final void onAnimationEnd (Animator animation) {
        if (promoActivity != null) {
            promoActivity.adView.setAutoSwitchAd(0);
            promoActivity.adView.setBackgroundResource(2131230847);
            promoActivity.adView.setExpressAdViewListener(new AdViewListener(promoActivity));
            FrameLayout frameLayout = (FrameLayout) promoActivity.findViewById(R.id.ad_view_container);
            // Old children are removed so the container holds only this ad view, which fills it
            // both ways (-1 is MATCH_PARENT).
            frameLayout.removeAllViews();
            frameLayout.addView(promoActivity.adView, -1, -1);
            promoActivity.adView.reset();
            return;
        }
        // resumed is cleared in onStop, so a page no longer visible skips the countdown, drops
        // every callback and closes.
        if (!activity.resumed) {
            activity.releaseCallbacks();
            activity.finish();
            return;
        }

        // Starting at the scan total lets SizeUpdateListener show the figure falling to 0.
        // CleanStartListener spins the circle while this runs and shows the result when it ends.
        ValueAnimator countAnimator = ValueAnimator.ofFloat(activity.totalBytes, 0);
        countAnimator.setDuration(1500).setInterpolator(new LinearInterpolator());
        countAnimator.addUpdateListener(new SizeUpdateListener(activity));
        countAnimator.addListener(new CleanStartListener(activity));
        countAnimator.start();

        // The description dims from its resting 0.54 alpha, and ResultTextListener then swaps its
        // text and brings it back.
        ObjectAnimator textDismissAnimator = ObjectAnimator.ofFloat(activity.descText, "alpha",
                new float[]{0.54f, 0});
        textDismissAnimator.setDuration(195).addListener(new ResultTextListener(activity));
        textDismissAnimator.start();

        JunkScanResult junkScanResult = JunkCleanManager.getInstance().result;
        CleanLogger.logJunkBytes(junkScanResult.junkSize);
        CleanLogger.logCacheBytes(junkScanResult.cacheSize);
        CleanLogger.logResidualBytes(junkScanResult.residualSize);
        CleanLogger.logApkBytes(junkScanResult.apkSize);
        JunkCleanManager.getInstance().cleanScanned();

        JunkCleanTimer.setScannedBytes(activity.totalBytes);
        JunkCleanTimer.start();
        JunkCleanTimer.setCompleted(true);
        JunkCleanTimer.setSkipped(true);
        // The timer gets the same total for scanned and cleaned bytes.
        JunkCleanTimer.setCleanedBytes(activity.totalBytes);
        JunkCleanTimer.stop();
    }
}
