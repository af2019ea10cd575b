package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdManager2 extends AdPlacementManager {
    private static NativeAdManager2 instance = null;

    private NativeAdManager2() {
        super(AdType.NATIVE);
    }

    /**
     * Each call returns a new loader; loaders are never shared.
     */
    public static NativeAdLoader3 create(String placementName) {
        return new NativeAdLoader3(placementName);
    }

    /**
     * Created lazily. Both the method and the inner block lock the class object.
     */
    public static synchronized NativeAdManager2 getInstance() {
        NativeAdManager2 nativeAdManager2;
        synchronized (NativeAdManager2.class) {
            if (instance == null) {
                instance = new NativeAdManager2();
            }
            nativeAdManager2 = instance;
        }
        return nativeAdManager2;
    }

    @Override
    public final <T extends BaseAd> List<T> filterAds(List<BaseAd> list) {
        List adItemList = new ArrayList();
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

    /**
     * Standby ads come from a placement with this fixed name. The result may be null, and callers
     * check for that.
     */
    public final AdPlacementController getStandbyAdapter() {
        return getAdapter(AppContext2.getContext(), "AcbAdsNativeStandby");
    }
}
