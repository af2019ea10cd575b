package com.apps.power.clean.security.master;

/**
 * Ad callbacks are accepted but take no action. The activity is only held as a reference.
 */
final class AdViewListener implements ExpressAdWrapperView.ExpressAdWrapperListener {
    final AutoBoosterAnimActivity activity;

    AdViewListener(AutoBoosterAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdShown2() {
    }

    @Override
    public final void onAdClicked2() {
    }
}
