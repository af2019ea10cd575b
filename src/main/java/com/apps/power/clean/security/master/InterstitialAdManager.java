package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

/**
 * Placement manager of the interstitial (full-screen) ads.
 */
public final class InterstitialAdManager extends AdPlacementManager {
    private static InterstitialAdManager instance;

    private InterstitialAdManager() {
        super(AdType.INTERSTITIAL);
    }

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    @Override
    public final <T extends BaseAd> List<T> filterAds(List<BaseAd> list) {
        List interstitialAds = new ArrayList();
        for (BaseAd item : list) {
            if (item instanceof FullScreenAd) {
                interstitialAds.add(item);
            }
        }
        return interstitialAds;
    }

    @Override
    public final BaseAd createAd(String placementName) {
        return new FakeInterstitialAd(FakeAdConfig.create(placementName));
    }
}
