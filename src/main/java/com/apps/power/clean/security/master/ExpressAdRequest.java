/*
 * A request bound to one placement name; its adapter is fetched from the ExpressAdManager
 * singleton on first use and kept in cachedAdapter for later calls.
 */
package com.apps.power.clean.security.master;

import java.util.List;

public final class ExpressAdRequest extends PlacementAdRequest {
    public ExpressAdRequest(String placementName) {
        super(placementName);
    }

    /**
     * Returns an ExpressAd unchanged, wraps an AdItem in a NativeExpressAdView with the placement,
     * and gives null for null or any other type.
     */
    static ExpressAd toExpressAd(BaseAd ad, PlacementConfig placement) {
        if (ad != null) {
            if (ad instanceof ExpressAd) {
                return (ExpressAd) ad;
            }
            if (ad instanceof AdItem) {
                return new NativeExpressAdView((AdItem) ad, placement);
            }
        }
        return null;
    }

    @Override
    public final synchronized AdPlacementController getAdapter() {
        // The synchronized method keeps two first callers from each asking the manager for an
        // adapter.
        if (cachedAdapter == null) {
            cachedAdapter = ExpressAdManager.getInstance().getAdapter(context, placementName);
        }
        return cachedAdapter;
    }

    @Override
    public final BaseAd createAd() {
        return new ImageAdView(FakeAdConfig.create(placementName));
    }

    public interface LoadListener {
        void onError(AdError error);

        void onAdsLoaded(List<ExpressAd> ads);
    }

}
