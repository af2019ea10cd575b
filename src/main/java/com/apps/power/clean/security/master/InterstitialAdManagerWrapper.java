/*
 * Static entry points for interstitial ads by app placement: creating a loader wrapper, fetching
 * ads, preloading each mapped ad placement, and emitting chance events. fetchAds picks ad
 * placements either in list order or by highest reported cpm, depending on cpmCompareEnabled, and
 * logs fetch_success or fetch_failed. recordChance keeps the last chance time per app placement in
 * a concurrent map, so it can report the interval between chances.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InterstitialAdManagerWrapper {

    public static InterstitialAdLoaderWrapper createLoader(String appPlacement) {
        return new InterstitialAdLoaderWrapper(appPlacement);
    }

    /**
     * Returns a new list, empty when nothing is mapped or no ads were fetched.
     */
    public static List<AppInterstitialAd> fetchAds(String appPlacement) {
        List<String> adPlacements = ((PlacementConfig.PlacementRegistry) null).getPlacementsForPage(appPlacement);
        if (adPlacements.isEmpty()) {
            EventTracker.logEvent("IA_APP_" + appPlacement + "_InterstitialAd", new String[]{"AppFetch", "fetch_failed"});
            return new ArrayList<>();
        }

        List<AppInterstitialAd> result = new ArrayList<>();
        StringBuilder builder = new StringBuilder();

        if (!cpmCompareEnabled) {
            // Order mode takes every ad from the first ad placement that has any, and stops there;
            // later placements are not fetched.
            for (String adPlacement : adPlacements) {
                List<AppInterstitialAd> temp = InterstitialAdFactory.fetchAds(appPlacement, adPlacement);
                result.addAll(temp);
                if (result.size() > 0) {
                    break;
                }
            }
        } else {
            // Cpm mode fetches only from the ad placement with the strictly highest cpm, and ties
            // keep the earlier one. If no cpm is above 0, nothing is fetched. Example: a=0.5,
            // b=1.2, c=1.2 picks b, and the detail string is "a-0.5&b-1.2&c-1.2&".
            float maxCpm = 0;
            String adPlacementToFetch = null;
            for (String adPlacement : adPlacements) {
                float cpm = InterstitialAdFactory.getCpm(adPlacement);
                if (cpm > 0) {
                    builder.append(adPlacement);
                    builder.append("-");
                    builder.append(String.valueOf(cpm));
                    builder.append("&");
                }
                if (cpm > maxCpm) {
                    maxCpm = cpm;
                    adPlacementToFetch = adPlacement;
                }
                new StringBuilder("AcbInterstitialAdManagerWrapper fetchOne() adPlacement : ").append(adPlacement)
                    .append(" cpm ").append(cpm);
            }

            if (adPlacementToFetch != null) {
                EventTracker.logEvent("IA_AD_" + adPlacementToFetch + "_CpmCompare", new String[]{"CpmDetail", builder.toString()});
                new StringBuilder("AcbInterstitialAdManagerWrapper fetchOne() adPlacementToFetch : ").append(adPlacementToFetch)
                    .append(" Highest cpm ").append(maxCpm);
                List<AppInterstitialAd> temp = InterstitialAdFactory.fetchAds(appPlacement, adPlacementToFetch);
                result.addAll(temp);
            }
        }

        if (result.isEmpty()) {
            EventTracker.logEvent("IA_APP_" + appPlacement + "_InterstitialAd", new String[]{"AppFetch", "fetch_failed"});
        } else {
            EventTracker.logEvent("IA_APP_" + appPlacement + "_InterstitialAd", new String[]{"AppFetch", "fetch_success"});
        }

        new StringBuilder("AcbInterstitialAdManagerWrapper fetchOne() result  : ").append(result);
        return result;
    }

    /**
     * Starts a preload on every mapped ad placement, not just the first. start_preload is logged
     * only when at least one is mapped.
     */
    public static void preload2(String appPlacement) {
        new StringBuilder("AcbInterstitialAdManagerWrapper preload() appPlacement : ").append(appPlacement)
            .append(" count ").append(1);
        List<String> adPlacementList = ((PlacementConfig.PlacementRegistry) null).getPlacementsForPage(appPlacement);
        if (!adPlacementList.isEmpty()) {
            EventTracker.logEvent("IA_APP_" + appPlacement + "_InterstitialAd", new String[]{"AppPreload", "start_preload"});
            for (String adPlacement : adPlacementList) {
                InterstitialAdFactory.preloadAd(appPlacement, adPlacement);
            }
        }
    }

    /**
     * The first chance for an app placement reports -1, formatted as "<0s". Later chances report
     * the milliseconds since the previous call.
     */
    public static void recordChance(String appPlacement) {
        long duration = -1;
        if (lastFetchTimes.containsKey(appPlacement)) {
            long lastTime = lastFetchTimes.get(appPlacement);
            duration = System.currentTimeMillis() - lastTime;
        }
        EventTracker.logEvent("IA_APP_" + appPlacement + "_InterstitialAd", new String[]{"Chance", PlacementUtils.formatTimeRange(duration)});
        lastFetchTimes.put(appPlacement, System.currentTimeMillis());
    }

    public static void recordFrontChance(String appPlacement) {
        EventTracker.logEvent("IA_APP_Placement_Interstitial_AdFrontChance", new String[]{"AppPlacement", appPlacement});
    }

    /**
     * Selects cpm mode in fetchAds; false means list order.
     */
    private static boolean cpmCompareEnabled;
    private static final Map<String, Long> lastFetchTimes = new ConcurrentHashMap<>();
}
