/*
 * Keeps a singleton with queues of ready native and express ads, plus static helpers that fetch,
 * preload, price and pull ads for each ad placement. Fetches and cache lookups first log the time
 * since the previous call for that placement. They then report success or failure under both the
 * app and ad placement names. The static cache maps an ad placement to its AdItem list; lookups
 * skip expired entries, and the first live entry's CPM is the price NativeAdManager compares
 * against.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeAdCache {
    private static Map<String, List<AdItem>> cache = new ConcurrentHashMap<>();
    /**
     * Last fetch or cache-lookup time for each ad placement, in epoch milliseconds, read and
     * written by recordFetchInterval.
     */
    private static Map<String, Long> lastFetchTime = new HashMap<>();

    private static volatile NativeAdCache instance;

    List<NativeAdWrapper> nativeAds;
    public List<ExpressAdWrapperView> expressAds;

    private NativeAdCache() {
        nativeAds = new ArrayList<>();
        expressAds = new ArrayList<>();
    }

    /**
     * Double-checked locking; because instance is volatile, the second null check sees a fully
     * built object.
     */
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

    /**
     * Returns the oldest queued native ad when the queue has one; when it is empty, it fetches one
     * live ad for the "Done" app placement instead. With no network connection it returns null and
     * leaves the queue alone.
     */
    public final NativeAdWrapper pollNativeAd() {
        NativeAdWrapper nativeAd = null;
        if (AppUtils.isNetworkConnected()) {
            if (nativeAds.isEmpty()) {
                List<NativeAdWrapper> manyInOneAdNewList = NativeAdManager.fetchOne("Done");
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

    public static InnerNativeAdLoader createLoader(String appPlacement, String adPlacement) {
        return new InnerNativeAdLoader(appPlacement, adPlacement);
    }

    /**
     * Asks the placement manager for ads and wraps only the first one in the returned list; an
     * empty list gives null.
     */
    public static NativeAdWrapper fetch(String appPlacement, String adPlacement) {
        Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"StartFetchLoad", adPlacement});
        Analytics.logEvent("IA_AD_" + adPlacement + "_NativeAd", new String[]{"StartFetchLoad", appPlacement});
        recordFetchInterval(adPlacement);
        List<AdItem> ads = AdFetcher.fetch(adPlacement);
        if (!ads.isEmpty()) {
            new StringBuilder("AcbNativeAdManagerWrapper fetch() ").append(appPlacement).append(" ").append(adPlacement).append(" fetch_succeed");
            Analytics.logEvent("IA_AD_" + adPlacement + "_NativeAd", new String[]{"AdFetch", "fetch_succeed_" + appPlacement});
            Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"AdFetch", "fetch_succeed_" + adPlacement});
            return new NativeAdWrapper(appPlacement, adPlacement, ads.get(0));
        }
        new StringBuilder("AcbNativeAdManagerWrapper fetch() ").append(appPlacement).append(" ").append(adPlacement).append(" fetch_failed");
        Analytics.logEvent("IA_AD_" + adPlacement + "_NativeAd", new String[]{"AdFetch", "fetch_failed_" + appPlacement});
        Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"AdFetch", "fetch_failed_" + adPlacement});
        return null;
    }

    /**
     * Logs the gap since this placement's previous call as a formatted range, or -1 on the first
     * call. For example, calls at 1000 ms and 4500 ms log 3500 ms.
     */
    public static void recordFetchInterval(String adPlacement) {
        long interval;
        long now = System.currentTimeMillis();
        if (lastFetchTime.containsKey(adPlacement)) {
            interval = now - lastFetchTime.get(adPlacement);
        } else {
            interval = -1;
        }
        Analytics.logEvent("IA_AD_" + adPlacement + "_NativeAd", new String[]{"LoadFetchInterval", PlacementUtils.formatTimeRange(interval)});
        lastFetchTime.put(adPlacement, System.currentTimeMillis());
    }

    public static void preload(String appPlacement, String adPlacement) {
        Analytics.logEvent("IA_AD_" + adPlacement + "_NativeAd", new String[]{"AdPreload", "start_preload_" + adPlacement});
        Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"AdPreload", "start_preload_" + appPlacement});
        NativeAdPlacementManager.getInstance().preload(1, adPlacement);
        new StringBuilder("AcbNativeAdManagerWrapper preload() ").append(appPlacement).append(" ").append(adPlacement);
    }

    /**
     * Returns the CPM of the first unexpired cached ad for this placement. It returns 0 when there
     * is no entry, the list is empty or no ad is live.
     */
    public static float firstPrice(String adPlacement) {
        if (cache.containsKey(adPlacement) && !cache.get(adPlacement).isEmpty()) {
            List<AdItem> ads = cache.get(adPlacement);
            for (AdItem ad : ads) {
                if (ad.isExpired()) {
                    ads.remove(ad);
                } else {
                    return ad.cpmInfo;
                }
            }
        }
        return 0;
    }

    /**
     * Pulls one live ad from the cache and logs it as a cache fetch; loadFromCache differs only in
     * its analytics action names. Both record the interval even when the cache turns out empty.
     */
    public static NativeAdWrapper fetchFromCache(String appPlacement, String adPlacement) {
        recordFetchInterval(adPlacement);
        NativeAdWrapper wrapper = pollCache(appPlacement, adPlacement);
        if (wrapper != null) {
            new StringBuilder("AcbNativeAdManagerWrapper preload() ").append(appPlacement).append(" ").append(adPlacement).append(
                    " fetch succeed from cache");
            Analytics.logEvent("IA_AD_" + adPlacement + "_NativeAd", new String[]{"AdFetch", "fetch_succeed_from_cache_" + appPlacement});
            Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"AdFetch", "fetch_succeed_from_cache_" + adPlacement});
        }
        return wrapper;
    }

    public static NativeAdWrapper loadFromCache(String appPlacement, String adPlacement) {
        recordFetchInterval(adPlacement);
        NativeAdWrapper wrapper = pollCache(appPlacement, adPlacement);
        if (wrapper != null) {
            new StringBuilder("AcbNativeAdManagerWrapper preload() ").append(appPlacement).append(" ").append(adPlacement).append(
                    " load succeed from cache");
            Analytics.logEvent("IA_AD_" + adPlacement + "_NativeAd", new String[]{"AdLoad", "load_succeed_from_cache_" + appPlacement});
            Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"AdLoad", "load_succeed_from_cache_" + adPlacement});
        }
        return wrapper;
    }

    /**
     * Removes ads from the front until it finds an unexpired one, so expired ads are dropped for
     * good and the returned ad leaves the cache. Returns null for an unknown placement or an
     * exhausted list.
     */
    private static NativeAdWrapper pollCache(String appPlacement, String adPlacement) {
        List<AdItem> ads = cache.get(adPlacement);
        if (ads == null) {
            return null;
        }
        while (!ads.isEmpty()) {
            AdItem ad = ads.remove(0);
            if (!ad.isExpired()) {
                return new NativeAdWrapper(appPlacement, adPlacement, ad);
            }
        }
        return null;
    }
}
