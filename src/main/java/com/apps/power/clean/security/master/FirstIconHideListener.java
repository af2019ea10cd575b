/*
 * Hides the first icon when its slide-out ends, by which time FirstIconUpdateListener has faded it
 * to 0 and moved it 200 dp right.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FirstIconHideListener extends AnimatorListenerAdapter {
    final JunkCleanActivity activity;

    FirstIconHideListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationEnd (Animator animation) {
        activity.firstIcon.setVisibility(View.INVISIBLE);
    }
}
