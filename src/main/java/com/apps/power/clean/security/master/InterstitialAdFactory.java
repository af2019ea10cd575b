package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gets the interstitials of one ad placement for an app placement: fetched from the placement's
 * pool, preloaded into it, or loaded by an InterstitialAdLoader.
 */
public final class InterstitialAdFactory {
    private static final Map<String, Long> loadStartTimes = new ConcurrentHashMap<>();

    public static List<AppInterstitialAd> fetchAds(String appPlacement, String adPlacement) {
        List<AppInterstitialAd> result = new ArrayList<>();
        List<FullScreenAd> ads = InterstitialAdManager.getInstance().fetchAds(adPlacement);
        for (FullScreenAd ad : ads) {
            result.add(new AppInterstitialAd(appPlacement, adPlacement, ad));
        }
        EventTracker.logEvent("IA_AD_" + adPlacement + "_InterstitialAd",
                new String[]{"AdFetch", (result.isEmpty() ? "fetch_failed_" : "fetch_success_") + appPlacement});
        return result;
    }

    public static float getCpm(String adPlacement) {
        return InterstitialAdManager.getInstance().getEcpm(adPlacement);
    }

    public static void preloadAd(String appPlacement, String adPlacement) {
        EventTracker.logEvent("IA_AD_" + adPlacement + "_InterstitialAd", new String[]{"AdPreload", appPlacement});
        InterstitialAdManager.getInstance().preload(1, adPlacement);
    }

    public static InterstitialAdLoader createAdLoader(String appPlacement, String adPlacement) {
        return new InterstitialAdLoader(appPlacement, adPlacement);
    }

    public static void markLoadStart(String adPlacement) {
        loadStartTimes.put(adPlacement, System.currentTimeMillis());
    }

    /**
     * Time since the last load start of the placement, -1 when none was marked.
     */
    static long getLoadDuration(String adPlacement) {
        Long start = loadStartTimes.remove(adPlacement);
        return start == null ? -1 : System.currentTimeMillis() - start;
    }
}
