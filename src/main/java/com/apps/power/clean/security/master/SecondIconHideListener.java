/*
 * Hides the second icon when its slide-out ends, by which time its alpha is 0 and it sits 200 dp
 * right of its place.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SecondIconHideListener extends AnimatorListenerAdapter {
    final JunkCleanActivity activity;

    SecondIconHideListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationEnd (Animator animation) {
        activity.secondIcon.setVisibility(View.INVISIBLE);
    }
}
