/*
 * Lazily created singleton manager for native ads. It keeps only AdItem instances in results and
 * produces FakeNativeAd objects as fakes. It also exposes the controller of the
 * AcbAdsNativeStandby placement, which fetchAds and PlacementAdRequest use to fill shortfalls.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdPlacementManager extends AdPlacementManager {
    private static NativeAdPlacementManager instance = null;

    private NativeAdPlacementManager() {
        super(AdType.NATIVE);
    }

    public static NativeAdRequest create(String placementName) {
        return new NativeAdRequest(placementName);
    }

    /**
     * The synchronized method and the inner block lock the same class monitor, so the inner block
     * adds no further ordering.
     */
    public static synchronized NativeAdPlacementManager getInstance() {
        NativeAdPlacementManager nativeAdManager2;
        synchronized (NativeAdPlacementManager.class) {
            if (instance == null) {
                instance = new NativeAdPlacementManager();
            }
            nativeAdManager2 = instance;
        }
        return nativeAdManager2;
    }

    @Override
    public final <T extends BaseAd> List<T> filterAds(List<BaseAd> list) {
        List adItemList = new ArrayList();
        // Non-AdItem entries are dropped silently. The raw list is returned through an unchecked
        // cast to List<T>.
        for (BaseAd item : list) {
            if (item instanceof AdItem) {
                adItemList.add((AdItem) item);
            }
        }
        return adItemList;
    }

    @Override
    public final BaseAd createAd(String placementName) {
        return new FakeNativeAd(FakeAdConfig.create(placementName));
    }

    public final AdPlacementController getStandbyAdapter() {
        return getAdapter(AdsContext.getContext(), "AcbAdsNativeStandby");
    }
}
