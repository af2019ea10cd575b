package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public class NativeAdCache {
    private static volatile NativeAdCache instance;

    List<NativeAdWrapper> nativeAds;
    public List<ExpressAdWrapperView> expressAds;

    private NativeAdCache() {
        nativeAds = new ArrayList<>();
        expressAds = new ArrayList<>();
    }

    public static NativeAdCache getInstance() {
        if (instance == null) {
            synchronized (NativeAdCache.class) {
                if (instance == null) {
                    instance = new NativeAdCache();
                }
            }
        }
        return instance;
    }

    public final NativeAdWrapper pollNativeAd() {
        NativeAdWrapper nativeAd = null;
        if (AppUtils.isNetworkConnected()) {
            if (nativeAds.isEmpty()) {
                List<NativeAdWrapper> manyInOneAdNewList = NativeAdManager.fetch("Done");
                if (!manyInOneAdNewList.isEmpty()) {
                    EventTracker.logEvent("DonePage_NativeAds_Fetched",
                            new String[]{"AdPlacement", "BoostDone"});
                    nativeAd = manyInOneAdNewList.get(0);
                }
            } else {
                nativeAd = nativeAds.remove(0);
            }
        }
        return nativeAd;
    }
}
