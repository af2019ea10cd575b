/*
 * Singleton manager for rewarded video placements. It keeps only RewardedVideoAd instances from
 * results and uses FakeRewardedVideoAd for fake ads.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideoAdManager extends AdPlacementManager {
    private static volatile RewardedVideoAdManager instance;

    private RewardedVideoAdManager() {
        super(AdType.REWARDED_VIDEO);
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static RewardedVideoAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardedVideoAdManager.class) {
                if (instance == null) {
                    instance = new RewardedVideoAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final <T extends BaseAd> List<T> filterAds(List<BaseAd> list) {
        // Other ad classes are dropped. The raw list is returned through an unchecked cast to
        // List<T>.
        List videoAdList = new ArrayList();
        for (BaseAd item : list) {
            if (item instanceof RewardedVideoAd) {
                videoAdList.add((RewardedVideoAd) item);
            }
        }
        return videoAdList;
    }

    @Override
    public final BaseAd createAd(String placementName) {
        return new FakeRewardedVideoAd(FakeAdConfig.create(placementName));
    }
}
