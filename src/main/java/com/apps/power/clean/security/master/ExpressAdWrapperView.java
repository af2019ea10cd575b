/*
 * An express ad view tied to one app placement. The ad placement is chosen at construction through
 * ExpressAdManagerWrapper. A listener adapter forwards show and click callbacks to the caller and
 * emits tracking events keyed by both placement names. The shown flag makes AdViewed fire once per
 * view until reset clears it, while AdSwitched fires on every show.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

public final class ExpressAdWrapperView extends AdLoadCallback {

    public ExpressAdWrapperView(Context context, String appPlacement) {
        super(context, ExpressAdManagerWrapper.getAdPlacementToFetchLoad2(appPlacement), "");
        this.appPlacement = appPlacement;
        // Empty when the app placement is inactive or unmapped; the events below then carry an
        // empty ad placement name.
        adPlacement = ExpressAdManagerWrapper.getAdPlacementToFetchLoad2(appPlacement);
    }

    private AdCounters getContentLayout() {
        AdCounters info = new AdCounters(R.layout.ad_view_express);
        info.containerId = R.id.express_ads_layout;
        info.cardViewId = R.id.card_view;
        info.titleId = R.id.ad_title;
        info.iconId = R.id.ad_icon;
        info.bannerId = R.id.banner_ad;
        info.descriptionId = R.id.description_text;
        return info;
    }

    @Override
    public final void reset() {
        // Clearing the flag lets the next display of this view count as a fresh AdViewed.
        shown = false;
        super.reset();
    }

    @Override
    public final void setAutoSwitchAd(int time) {
        autoSwitchCount = time;
        super.setAutoSwitchAd(time);
    }


    /**
     * Wraps the caller's listener in an adapter. A null listener still gets the tracking events.
     * Each callback calls the method with the "2" suffix first, then the plain one.
     */
    public final void setExpressAdViewListener(final ExpressAdWrapperListener listener) {
        new StringBuilder("AcbExpressAdWrapperView setExpressAdViewListener() appPlacement ").append(appPlacement)
            .append(" adPlacement ").append(adPlacement);
        super.setExpressAdViewListener(new AdLoadCallback.ExpressAdViewListener() {
            @Override
            public void onAdShown(AdLoadCallback acbExpressAdView) {
                if (listener != null) {
                    listener.onAdShown2();
                    listener.onAdShown();
                }
                new StringBuilder("AcbExpressAdWrapperView setExpressAdViewListener() onAdShown() acbExpressAdView ")
                    .append(acbExpressAdView);

                // Only the first show after construction or reset logs AdViewed. Every show,
                // including the first, logs AdSwitched below.
                if (!shown) {
                    EventTracker.logEvent("IA_APP_" + appPlacement + "_ExpressAd", new String[]{"AdViewed", adPlacement});
                    EventTracker.logEvent("IA_AD_" + adPlacement + "_ExpressAd", new String[]{"AdViewed", appPlacement});
                    shown = true;
                }
                EventTracker.logEvent("IA_APP_" + appPlacement + "_ExpressAd", new String[]{"AdSwitched", adPlacement});
                EventTracker.logEvent("IA_AD_" + adPlacement + "_ExpressAd", new String[]{"AdSwitched", appPlacement});
            }

            @Override
            public void onAdClicked(AdLoadCallback acbExpressAdView) {
                if (listener != null) {
                    listener.onAdClicked2();
                    listener.onAdClicked();
                }

                new StringBuilder("AcbExpressAdWrapperView setExpressAdViewListener() onAdClicked() acbExpressAdView :")
                    .append(acbExpressAdView);
                EventTracker.logEvent("IA_APP_" + appPlacement + "_ExpressAd", new String[]{"AdClicked", adPlacement});
                EventTracker.logEvent("IA_AD_" + adPlacement + "_ExpressAd", new String[]{"AdClicked", appPlacement});
            }
        });
    }

    @Override
    public final void setExpressAdViewListener(AdLoadCallback.ExpressAdViewListener listener) {
        super.setExpressAdViewListener(listener);
    }

    /** The express ad this view currently holds, or null. */
    public final ExpressAd getAd() {
        return currentAd;
    }

    private int autoSwitchCount = 0;
    private String appPlacement;
    private String adPlacement;

    /**
     * True once AdViewed has been logged for this view; reset clears it.
     */
    private boolean shown;

    /** Callers override either pair of names; both are called. */
    public interface ExpressAdWrapperListener {
        default void onAdShown2() {
        }

        default void onAdClicked2() {
        }

        default void onAdShown() {
        }

        default void onAdClicked() {
        }
    }
}
