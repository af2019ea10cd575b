/*
 * Tracks which app placements are active and serves ads for them. Each app placement maps through
 * PlacementGroups to a list of ad placements. fetchOne walks that list, trying the cache first and
 * then a live fetch, and returns a list with at most one wrapper. commitPlacements rebuilds the
 * active set and tells NativeAdPlacementManager which ad placements to drop and which to set.
 * Inactive placements get no ads from fetchOne or preload and are logged as failures or wasted
 * chances.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NativeAdManager {
    private static Set<String> activePlacements = new HashSet<>();
    private static boolean enabled;
    private static Map<String, Long> lastFetchTimes = new HashMap<>();
    private static Set<String> usedPlacements = new HashSet<>();

    /**
     * Highest eCPM the placement manager reports across this app placement's ad placements; it
     * starts from 0, so an empty list yields 0.
     */
    static float maxPrice(String appPlacement) {
        float price = 0;
        for (String adPlacement : PlacementGroups.getPlacementList(appPlacement, 1)) {
            price = Math.max(price, NativeAdPlacementManager.getInstance().getEcpm(adPlacement));
        }
        return price;
    }

    /**
     * Returns an empty list when the app placement is inactive or every ad placement fails;
     * otherwise it returns a one-element list with the first ad found.
     */
    public static List<NativeAdWrapper> fetchOne(String appPlacement) {
        List<NativeAdWrapper> result = new ArrayList<>();
        if (!isActive(appPlacement)) {
            new StringBuilder("AcbNativeAdManagerWrapper fetchOne() ").append(appPlacement).append(" failed because appplacment is deactive");
            Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"AppFetch", "fetch_failed"});
            return result;
        }
        List<String> matchedPlacements = PlacementGroups.getPlacementList(appPlacement, 1);
        // Cached ads are tried first unless a fresh load may pay more.
        if (!enabled || maxCachedPrice(appPlacement) >= maxPrice(appPlacement)) {
            for (String adPlacement : matchedPlacements) {
                NativeAdWrapper matchedAd = NativeAdCache.fetchFromCache(appPlacement, adPlacement);
                NativeAdWrapper ad = matchedAd;
                if (matchedAd != null) {
                    Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"AppFetch", "fetch_succeed_from_cache"});
                    result.add(ad);
                    new StringBuilder("AcbNativeAdManagerWrapper fetchOne() ").append(appPlacement).append(" ").append(adPlacement).append(" success");
                    return result;
                }
            }
        }
        // Reached when the cache step was skipped or found nothing; ad placements are tried in
        // list order, and the first hit returns at once.
        for (String adPlacement : matchedPlacements) {
            NativeAdWrapper matchedAd = NativeAdCache.fetch(appPlacement, adPlacement);
            NativeAdWrapper ad = matchedAd;
            if (matchedAd == null) {
                continue;
            } else {
                Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"AppFetch", "fetch_succeed"});
                result.add(ad);
                new StringBuilder("AcbNativeAdManagerWrapper fetchOne() ").append(appPlacement).append(" ").append(adPlacement).append(
                        " success");
                return result;
            }
        }
        Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"AppFetch", "fetch_failed"});
        new StringBuilder("AcbNativeAdManagerWrapper fetchOne() ").append(appPlacement).append(" failed");
        return result;
    }

    /**
     * Preloads every ad placement in PlacementGroups list 0 for this app placement, while fetching
     * and pricing use list 1.
     */
    public static void preload(String appPlacement) {
        if (!isActive(appPlacement)) {
            new StringBuilder("AcbNativeAdManagerWrapper preload() ").append(appPlacement).append(" failed, because appPlacement is deactive");
            return;
        }
        Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"AppPreload", "start_preload"});
        for (String adPlacement : PlacementGroups.getPlacementList(appPlacement, 0)) {
            NativeAdCache.preload(appPlacement, adPlacement);
        }
    }

    /**
     * Best first-live cached CPM across the app placement's ad placements; 0 when none are cached.
     */
    static float maxCachedPrice(String appPlacement) {
        float price = 0;
        for (String adPlacement : PlacementGroups.getPlacementList(appPlacement, 1)) {
            price = Math.max(price, NativeAdCache.firstPrice(adPlacement));
        }
        return price;
    }

    /**
     * An active placement is marked used, and the gap since its previous chance is logged (-1 the
     * first time). An inactive one is logged as wasted, and its time is not updated.
     */
    public static void recordChance(String appPlacement) {
        if (activePlacements.contains(appPlacement)) {
            usedPlacements.add(appPlacement);
            long now = System.currentTimeMillis();
            if (lastFetchTimes.containsKey(appPlacement)) {
                now = now - lastFetchTimes.get(appPlacement);
            } else {
                now = -1;
            }
            Analytics.logEvent("IA_APP_" + appPlacement + "_NativeAd", new String[]{"Chance", PlacementUtils.formatTimeRange(now)});
            lastFetchTimes.put(appPlacement, System.currentTimeMillis());
            return;
        }
        Analytics.logEvent("IA_APP_Placement_Native_Chance_Wasted", new String[]{"Deactive", appPlacement});
    }

    public static void recordFrontChance(String appPlacement) {
        Analytics.logEvent("IA_APP_Placement_Native_AdFrontChance", new String[]{"AppPlacement", appPlacement});
    }

    static boolean isActive(String appPlacement) {
        return activePlacements.contains(appPlacement);
    }

    public static AdLoader createAd(String appPlacement) {
        return new AdLoader(appPlacement);
    }

    /**
     * Holds the activePlacements lock while swapping in the new set. Removals are applied before
     * additions, so a placement named in both arguments ends up active. For example, deactivating
     * A (ad placements x, y) and adding B (y, z) removes x from the manager and then sets y and z.
     */
    static void commitPlacements(Set<String> newPlacements, Set<String> toDeactivePlacements) {
        synchronized (activePlacements) {
            Set<String> committedPlacements = new HashSet<>(activePlacements);
            committedPlacements.removeAll(toDeactivePlacements);
            committedPlacements.addAll(newPlacements);
            Set<String> allActiveAdPlacement = new HashSet<>();
            for (String placement : committedPlacements) {
                allActiveAdPlacement.addAll(PlacementGroups.getPlacementList(placement, 0));
            }
            Set<String> oldActiveAdPlacement = new HashSet<>();
            for (String placement : activePlacements) {
                oldActiveAdPlacement.addAll(PlacementGroups.getPlacementList(placement, 0));
            }
            oldActiveAdPlacement.removeAll(allActiveAdPlacement);
            NativeAdPlacementManager.getInstance().removePlacements(oldActiveAdPlacement.toArray(new String[oldActiveAdPlacement.size()]));
            NativeAdPlacementManager.getInstance().setPlacements(allActiveAdPlacement.toArray(new String[allActiveAdPlacement.size()]));
            activePlacements.clear();
            activePlacements.addAll(committedPlacements);
            new StringBuilder("AcbNativeAdManagerWrapper commit() deactive ").append(oldActiveAdPlacement);
            new StringBuilder("AcbNativeAdManagerWrapper commit() active ").append(allActiveAdPlacement);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
