/*
 * Shows a wrapped native ad through the base AdItemContainerView and logs a viewed event under
 * both the ad's app and ad placements.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

public class NativeAdContainerView extends AdItemContainerView {
    public NativeAdContainerView(Context context) {
        super(context);
    }

    public final void fillNativeAd(NativeAdWrapper ad) {
        // An empty string is passed as the placement; the wrapper's placements are used only for
        // logging.
        super.fillAd(ad.ad, "");
        new StringBuilder("AcbNativeAdWrapperContainerView fillNativeAd() ").append(ad.appPlacement).append(" ").append(ad.adPlacement).append(
                " Viewed");
        Analytics.logEvent("IA_APP_" + ad.appPlacement + "_NativeAd", new String[]{"AdViewed", ad.adPlacement});
        Analytics.logEvent("IA_AD_" + ad.adPlacement + "_NativeAd", new String[]{"AdViewed", ad.appPlacement});
    }

    @Override
    public final void fillAd(AdItem ad, String placement) {
        super.fillAd(ad, placement);
    }
}
