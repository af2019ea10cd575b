/*
 * Process-wide manager for the EXPRESS ad type: one instance is built lazily by getInstance and
 * hands the type to the AdPlacementManager base. ExpressAdRequest objects made by create call back
 * into this singleton for their adapter. Neither override uses its input beyond the name:
 * filterAds always returns a new empty list, and createAd wraps a FakeAdConfig for the placement
 * name in an ImageAdView.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public final class ExpressAdManager extends AdPlacementManager {
    private static ExpressAdManager instance = null;
    boolean loaded;

    private ExpressAdManager() {
        super(AdType.EXPRESS);
    }

    public static ExpressAdRequest create(String placementName) {
        return new ExpressAdRequest(placementName);
    }

    /**
     * The static synchronized method and the inner block both lock ExpressAdManager.class, so the
     * instance is created at most once.
     */
    public static synchronized ExpressAdManager getInstance() {
        ExpressAdManager adManager2;
        synchronized (ExpressAdManager.class) {
            if (instance == null) {
                instance = new ExpressAdManager();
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
