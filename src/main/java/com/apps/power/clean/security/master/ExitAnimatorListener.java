/*
 * Closes the detail page when the header image slide ends. The flag is set first, so if the
 * activity is paused at that moment, its onResume opens the done page instead.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ExitAnimatorListener extends AnimatorListenerAdapter {
    final IssueDetailActivity activity;

    ExitAnimatorListener(IssueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finishOnResume = true;
        if (activity.isResumed) {
            ScanSettings.openDonePage(activity.issueType, activity);
            activity.finish();
            activity.overridePendingTransition(R.anim.fast_fade_in_anim, R.anim.fast_fade_in_anim);
        }
    }
}
