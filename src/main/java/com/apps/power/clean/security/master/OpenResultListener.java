/*
 * Closes the clean page when the final status fade ends. Only if the page is still started does it
 * log, open CleanDoneActivity flagged as coming from here, and play one animation for both enter
 * and exit. Either way it releases callbacks and finishes.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

final class OpenResultListener extends AnimatorListenerAdapter {
    final JunkCleanActivity activity;

    OpenResultListener (JunkCleanActivity junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public final void onAnimationEnd (Animator animation) {
        if (activity.resumed) {
            EventTracker.logEvent("Junk_CleanPage_Disappear");
            activity.startActivity(new Intent(activity, CleanDoneActivity.class)
                    .putExtra("EXTRA_FROM_JUNK_CLEAN_ACTIVITY", true));
            activity.overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025
            );
        }
        activity.releaseCallbacks();
        activity.finish();
    }
}
