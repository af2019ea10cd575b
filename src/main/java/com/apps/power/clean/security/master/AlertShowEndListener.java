/*
 * Handles the alert's slide-in animation: it shows the container when the slide starts and, when
 * the slide ends, wires the later and read buttons and prepares the expansion animator that makes
 * room for the ad. The animator starts here only if an ad has already loaded; otherwise
 * AlertAdLoadCallback starts it when the ad arrives, so either event may come first.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class AlertShowEndListener extends AnimatorListenerAdapter {
    final NotificationOrganizerAlertView alert;

    AlertShowEndListener(NotificationOrganizerAlertView alert) {
        super();
        this.alert = alert;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The later and read buttons get listeners only once the slide ends, so until then they
        // have no click action.
        alert.laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Analytics.logEvent("NotiOrganizer_Alert_Clicked",
                        new String[]{"ClickContent", "later"});
                alert.dismiss();
            }
        });
        alert.readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Analytics.logEvent("NotiOrganizer_Alert_Clicked",
                        new String[]{"ClickContent", "read"});
                Intent openIntent = new Intent(AppContext.getContext(), OrganizerBlockActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(openIntent);
                alert.dismiss();
            }
        });

        // The extra height is both margins plus half the container width: a 1080 px container at
        // density 3 gives 192 + 540 + 126 = 858 px.
        int secondaryHeight = NotificationOrganizerAlertView.horizontalMarginPx
                + alert.alertContainer.getWidth() / 2 + NotificationOrganizerAlertView.verticalMarginPx;
        int originalHeight = alert.alertContainer.getHeight();
        // Replaces any earlier animator and animates from the current collapsed height up to the
        // expanded height.
        alert.slideAnimator = ValueAnimator.ofInt(originalHeight, originalHeight + secondaryHeight);
        alert.slideAnimator.setInterpolator(new DecelerateInterpolator());
        alert.slideAnimator.setDuration(667);
        alert.slideAnimator.addListener(new AlertButtonsLockListener(alert));
        alert.slideAnimator.addUpdateListener(new AlertHeightUpdateListener(alert));
        if (alert.adLoaded) {
            alert.slideAnimator.start();
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        alert.alertContainer.setVisibility(View.VISIBLE);
    }
}
