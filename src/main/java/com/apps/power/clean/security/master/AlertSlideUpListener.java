/*
 * Moves the alert container vertically by each animated float, so the card eases from its offset
 * above the screen down to its resting place at zero.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;

final class AlertSlideUpListener implements ValueAnimator.AnimatorUpdateListener {
    final NotificationOrganizerAlertView alert;

    AlertSlideUpListener(NotificationOrganizerAlertView alert) {
        this.alert = alert;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        alert.alertContainer.setTranslationY(value);
    }
}
