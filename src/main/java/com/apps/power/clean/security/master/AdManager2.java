package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public final class AdManager2 extends AdPlacementManager {
    private static AdManager2 instance = null;
    boolean loaded;

    private AdManager2() {
        super(AdType.EXPRESS);
    }

    /**
     * Every call returns a new, separate request.
     */
    public static ExpressAdRequest create(String placementName) {
        return new ExpressAdRequest(placementName);
    }

    /**
     * The static synchronized method and the inner block both lock AdManager2.class, so the
     * instance is created at most once.
     */
    public static synchronized AdManager2 getInstance() {
        AdManager2 adManager2;
        synchronized (AdManager2.class) {
            if (instance == null) {
                instance = new AdManager2();
            }
            adManager2 = instance;
        }
        return adManager2;
    }

    @Override
    public final <T extends BaseAd> List<T> filterAds(List<BaseAd> adList) {
        return new ArrayList();
    }

    @Override
    public final BaseAd createAd(String placementName) {
        return new ImageAdView(FakeAdConfig.create(placementName));
    }
}
