/*
 * Plays the final header transition once the extra cards are cleared. Over 500 ms the title slides
 * left and fades out while the subtitle slides in from the right. Then, unless the activity is
 * finishing, a shown counter goes up by one, the resolve button fades out, and the bottom image
 * slides up to the toolbar's lower edge. ExitAnimatorListener moves on to the done page when that
 * slide ends.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

final class HeaderTransitionRunnable implements Runnable {
    final IssueDetailActivity activity;

    HeaderTransitionRunnable(IssueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleText.setVisibility(View.INVISIBLE);
        activity.subtitleText.setVisibility(View.VISIBLE);

        // Both shifts start from the current translations, which the activity's scroll listener
        // may already have set, so the motion is relative to where the views are now.
        float titleX = activity.titleText.getTranslationX();
        float subtitleX = activity.subtitleText.getTranslationX();

        ObjectAnimator hideTitleShift = ObjectAnimator.ofFloat(activity.titleText, "translationX",
                titleX, titleX - 120f);
        ObjectAnimator hideTitleAlpha = ObjectAnimator.ofFloat(activity.titleText, "alpha",
                activity.titleText.getAlpha(), 0f);

        ObjectAnimator showSubtitleShift = ObjectAnimator.ofFloat(activity.subtitleText, "translationX",
                60f + subtitleX, subtitleX);
        // The subtitle fades back up to the alpha it had before, such as the scroll-derived value,
        // rather than to a fixed 1.
        ObjectAnimator showSubtitleAlpha = ObjectAnimator.ofFloat(activity.subtitleText, "alpha",
                0f, activity.subtitleText.getAlpha());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(hideTitleShift, hideTitleAlpha, showSubtitleShift, showSubtitleAlpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the page is already closing, the counter, the button fade and the image
                // slide are all skipped.
                if (!activity.isFinishing()) {
                    int count = AppPackageHelper.getShownCount();
                    count++;
                    AppPackageHelper.setShownCount(count);

                    // The image's resting offset is the sum of the toolbar translation, the
                    // toolbar height and the status bar height.
                    float startHeight = activity.toolbar.getTranslationY() + activity.toolbar.getHeight() +
                            StatusBarHelper.getStatusBarHeight(activity);
                    int imageDiff = activity.bottomImage.getHeight() - activity.toolbar.getHeight();

                    // The image starts lower by the height difference and slides up to startHeight
                    // over 200 ms. For example, with a 300 px image and a 100 px toolbar it starts
                    // 200 px below its resting offset.
                    activity.bottomImage.setTranslationY(imageDiff + startHeight);
                    activity.bottomImage.setVisibility(View.VISIBLE);

                    ObjectAnimator buttonAlpha = ObjectAnimator.ofFloat(activity.resolveButton, "alpha", 1f, 0f);
                    buttonAlpha.setDuration(100);
                    buttonAlpha.start();

                    final ObjectAnimator imageShift = ObjectAnimator.ofFloat(activity.bottomImage, "translationY",
                            imageDiff + startHeight, startHeight);
                    imageShift.setDuration(200);
                    imageShift.addListener(new ExitAnimatorListener(activity));
                    imageShift.start();
                }
            }
        });
        animatorSet.start();
    }
}
