package com.apps.power.clean.security.master;

/**
 * For the auto booster the ad callbacks take no action; the activity is only held as a reference.
 * For the security promo they log the ad view and click.
 */
final class AdViewListener implements ExpressAdWrapperView.ExpressAdWrapperListener {
    final AutoBoosterAnimActivity activity;
    /**
     * Attached only after the expansion animation ends, so clicks and views are logged only for the
     * expanded layout.
     */
    private final SecurityPromoActivity2 promoActivity;

    AdViewListener(AutoBoosterAnimActivity activity) {
        this.activity = activity;
        this.promoActivity = null;
    }

    AdViewListener(SecurityPromoActivity2 securityPromoActivity) {
        this.activity = null;
        this.promoActivity = securityPromoActivity;
    }

    @Override
    public final void onAdShown2() {
        if (promoActivity != null) {
            EventTracker.logEvent("MainBackLauncher_PromoteContentAD_Viewed", new String[]{"WhichContent", "security"});
        }
    }

    @Override
    public final void onAdClicked2() {
        if (promoActivity != null) {
            EventTracker.logEvent("MainBackLauncher_PromoteContentAD_Clicked", new String[]{"WhichContent", "security"});
        }
    }
}
