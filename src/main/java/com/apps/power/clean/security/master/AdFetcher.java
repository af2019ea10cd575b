/*
 * Sends placement fetches to the shared NativeAdPlacementManager and builds per-placement loaders;
 * pendingAds collects ads that NativeAdLoader receives after it is canceled.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

final class AdFetcher {
    static List<AdItem> pendingAds = new ArrayList<>();

    static List<AdItem> fetch(String placement) {
        new StringBuilder("fetch(), adPlacement = ").append(placement).append(", adCount = 1");
        return NativeAdPlacementManager.getInstance().fetchAds(placement);
    }

    static NativeAdLoader newLoader(String placement) {
        return new NativeAdLoader(placement);
    }
}
