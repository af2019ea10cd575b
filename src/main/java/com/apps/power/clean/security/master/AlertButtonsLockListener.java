/*
 * Locks the alert's close, later and read buttons while the expansion animation runs and unlocks
 * them when it ends. When it starts, it also reveals the ad container and the decorative view.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AlertButtonsLockListener extends AnimatorListenerAdapter {
    final NotificationOrganizerAlertView alert;

    AlertButtonsLockListener(NotificationOrganizerAlertView alert) {
        super();
        this.alert = alert;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        alert.closeButton.setClickable(true);
        alert.laterButton.setClickable(true);
        alert.readButton.setClickable(true);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // dismiss hides these two views again with GONE, so each expansion has to reveal them.
        alert.adContainer.setVisibility(View.VISIBLE);
        alert.secondaryView.setVisibility(View.VISIBLE);
        alert.closeButton.setClickable(false);
        alert.laterButton.setClickable(false);
        alert.readButton.setClickable(false);
    }
}
