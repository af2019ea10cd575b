/*
 * Ties an AdItem to the app and ad placements it was fetched for, so views and click handling can
 * log events under both names.
 */
package com.apps.power.clean.security.master;

public final class NativeAdWrapper {
    public AdItem ad;
    String adPlacement;
    String appPlacement;

    public NativeAdWrapper(String appPlacement, String adPlacement, AdItem ad) {
        this.ad = ad;
        this.adPlacement = adPlacement;
        this.appPlacement = appPlacement;
    }

    /**
     * Replaces any click listener already on the ad; each click logs under both placements before
     * the caller's onClick runs.
     */
    public final void setClickListener(final ClickListener listener) {
        this.ad.clickListener = new AdItem.AdClickListener() {
            @Override
            public final void onAdClicked() {
                new StringBuilder("AcbNativeAdWrapper setNativeClickListener() ").append(NativeAdWrapper.this.appPlacement).append(
                        NativeAdWrapper.this.adPlacement).append(" Clicked");
                Analytics.logEvent("IA_APP_" + NativeAdWrapper.this.appPlacement + "_NativeAd", new String[]{"AdClicked",
                        NativeAdWrapper.this.adPlacement});
                Analytics.logEvent("IA_AD_" + NativeAdWrapper.this.adPlacement + "_NativeAd", new String[]{"AdClicked",
                        NativeAdWrapper.this.appPlacement});
                listener.onClick();
            }
        };
    }

    public interface ClickListener {
        void onClick();
    }
}
