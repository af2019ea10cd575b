/*
 * Reverses the entrance animation once the bottom view calls onFinished. The three icons slide out
 * to the right one after another while fading, then the size text shrinks back and returns to its
 * place. The whole timing hangs on one AnimatorSet: its start triggers the separately delayed
 * scale animator, and that animator's end starts the countdown in AnimationEndListener.
 */
package com.apps.power.clean.security.master;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import com.bridazo.test.module.junkclean.view.BottomStateView;

final class BottomStateReadyListener implements BottomStateView.Listener {
    final JunkCleanActivity activity;

    BottomStateReadyListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onFinished () {
        activity.bottomStateView.setClickable(false);

        // Starts at the enlarged scale EntranceRunnable grew the text to (the same ratio of two
        // dimensions), so the text shrinks back to 1.
        float scaleBig = BitmapUtils.getDimension(2131165533) /
                BitmapUtils.getDimension(R.dimen.junk_clean_size_font_size);
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(scaleBig, 1f);
        scaleAnimator.setDuration(360).setStartDelay(920);
        scaleAnimator.setInterpolator(new EaseInterpolator());
        scaleAnimator.addListener(new AnimationEndListener(activity));
        scaleAnimator.addUpdateListener(new ScaleUpdateListener(activity));

        // iconSlideDistance is minus 200 dp, so this runs from 0 to plus 200 dp and moves the icon
        // right, away from the side it entered from.
        ValueAnimator secondLineTranslationAnimator = ValueAnimator.ofFloat(0, -activity
                .iconSlideDistance);
        // The icons leave at 0, 200 and 400 ms. The last one finishes at 760 ms, before the scale
        // starts at 920 ms.
        secondLineTranslationAnimator.setDuration(360).setStartDelay(400);
        secondLineTranslationAnimator.addUpdateListener(new ThirdIconUpdateListener(activity));
        secondLineTranslationAnimator.addListener(new ThirdIconHideListener(activity));

        ValueAnimator fistLineTranslationAnimator2 = ValueAnimator.ofFloat(0, -activity
                .iconSlideDistance);
        fistLineTranslationAnimator2.setDuration(360).setStartDelay(200);
        fistLineTranslationAnimator2.addUpdateListener(new SecondIconUpdateListener(activity));
        fistLineTranslationAnimator2.addListener(new SecondIconHideListener(activity));

        ValueAnimator firstLineTranslationAnimator1 = ValueAnimator.ofFloat(0, -activity
                .iconSlideDistance);
        firstLineTranslationAnimator1.setDuration(360);
        firstLineTranslationAnimator1.addUpdateListener(new FirstIconUpdateListener(activity));
        firstLineTranslationAnimator1.addListener(new FirstIconHideListener(activity));

        AnimatorSet transitionAnimatorSets = new AnimatorSet();
        // An interpolator set on an AnimatorSet is applied to each child, so all three slides ease
        // in and out.
        transitionAnimatorSets.setInterpolator(new EaseInOutInterpolator());
        transitionAnimatorSets.playTogether(firstLineTranslationAnimator1,
                fistLineTranslationAnimator2, secondLineTranslationAnimator
        );
        transitionAnimatorSets.addListener(new StartAnimatorListener(activity, scaleAnimator));

        transitionAnimatorSets.start();
    }
}
