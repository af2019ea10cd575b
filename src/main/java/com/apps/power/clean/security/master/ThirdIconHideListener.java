/*
 * Hides the third icon when its slide-out ends, the last of the three at 760 ms, after it has
 * faded to 0.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ThirdIconHideListener extends AnimatorListenerAdapter {
    final JunkCleanActivity activity;

    ThirdIconHideListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationEnd (Animator animation) {
        activity.thirdIcon.setVisibility(View.INVISIBLE);
    }
}
