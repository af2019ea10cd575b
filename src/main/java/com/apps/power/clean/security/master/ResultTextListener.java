/*
 * Runs when the description has faded out: it swaps in the finished description and fades it back
 * over 195 ms to 0.54, the alpha it faded from.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

final class ResultTextListener extends AnimatorListenerAdapter {
    final JunkCleanActivity activity;

    ResultTextListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationEnd (Animator animation) {
        activity.descText.setText(activity.getString(R.string.junk_clean_desc));
        ObjectAnimator.ofFloat(activity.descText, "alpha", new float[]{0, 0.54f}).setDuration(195
        ).start();
    }
}
