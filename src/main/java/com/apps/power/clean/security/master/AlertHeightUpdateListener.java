/*
 * Applies each animated integer as the alert container's layout height, so the container grows
 * frame by frame. The animator must produce Integer values, as ValueAnimator.ofInt does.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class AlertHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NotificationOrganizerAlertView alert;

    AlertHeightUpdateListener(NotificationOrganizerAlertView alert) {
        this.alert = alert;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams alertSlideUpParams = alert.alertContainer.getLayoutParams();
        alertSlideUpParams.height = (Integer) animation.getAnimatedValue();
        alert.alertContainer.setLayoutParams(alertSlideUpParams);
    }
}
