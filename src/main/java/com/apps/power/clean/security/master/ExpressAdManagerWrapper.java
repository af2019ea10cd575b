/*
 * Keeps a static set of activated app placements and turns it into ad placements for
 * ExpressAdManager. commit2 rebuilds that set from activate and deactivate requests, then pushes
 * the matching ad placement removals and additions. getAdPlacementToFetchLoad2 picks an ad
 * placement only for an activated app placement, and preloadPlacement builds on it.
 * recordExpressChance emits tracking events and keeps each app placement's last chance time in a
 * concurrent map, so it can report the interval between chances.
 */
package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ExpressAdManagerWrapper {

    /**
     * Returns an empty string when the app placement is not activated or maps to no ad placements.
     * Callers such as preloadPlacement treat an empty result as nothing to load.
     */
    static String getAdPlacementToFetchLoad2(String appPlacement) {
        String adPlacementToFetch = "";

        new StringBuilder("AcbExpressAdManagerWrapper getAdPlacementToFetchLoad() AppPlacement ")
            .append(appPlacement).append(" cpmFirst ").append(false);

        if (activatedPlacements.contains(appPlacement)) {
            List<String> list = AdPlacementMapper.getAdPlacements(appPlacement);
            if (!list.isEmpty()) {
                // prefer a placement that already has loaded ads, else the first one
                for (String adPlacement : list) {
                    // With the mapped list [A, B] and loaded counts 0 and 2, the loop picks B.
                    // With both counts at 0, the check below falls back to A.
                    int cacheCount = ExpressAdManager.getInstance().getLoadedCount(adPlacement);
                    if (cacheCount > 0) {
                        adPlacementToFetch = adPlacement;
                        break;
                    }
                }
                if (TextUtils.isEmpty(adPlacementToFetch)) {
                    adPlacementToFetch = list.get(0);
                }
            } else {
                new StringBuilder("AcbExpressAdManagerWrapper getAdPlacementToFetchLoad() AppPlacement ")
                    .append(appPlacement).append(" is not declared in ExpressRelationship.java");
            }
        } else {
            new StringBuilder("AcbExpressAdManagerWrapper getAdPlacementToFetchLoad() AppPlacement ")
                .append(appPlacement).append(" is not activated");
        }

        return adPlacementToFetch;
    }

    /**
     * Deactivations are applied before activations, so a placement in both sets ends up active.
     * The ad placements to remove are those mapped from the old set minus those mapped from the
     * new one, so an ad placement shared with a kept app placement stays. Example: old {X} with
     * X→[a,b]; deactivate X and activate Y→[b,c]. The active ad set becomes {b,c} and only a is
     * removed.
     */
    static void commit2(Set<String> appPlacementToActive, Set<String> appPlacementToDeactive) {

        new StringBuilder("AcbExpressAdManagerWrapper commit() appPlacementToActive ").append(appPlacementToActive)
            .append(" appPlacementToDeactive ").append(appPlacementToDeactive);
        // Holding the set's lock for the whole rebuild keeps two commits from interleaving.
        synchronized (activatedPlacements) {
            Set<String> newActivated = new HashSet<>(activatedPlacements);
            newActivated.removeAll(appPlacementToDeactive);
            newActivated.addAll(appPlacementToActive);

            Set<String> adPlacementToActive = new HashSet<>();
            for (String appPlacement : newActivated) {
                adPlacementToActive.addAll(AdPlacementMapper.getAdPlacements(appPlacement));
            }

            Set<String> adPlacementToDeactive = new HashSet<>();
            for (String appPlacement : activatedPlacements) {
                adPlacementToDeactive.addAll(AdPlacementMapper.getAdPlacements(appPlacement));
            }
            adPlacementToDeactive.removeAll(adPlacementToActive);

            new StringBuilder("AcbExpressAdManagerWrapper commit() adPlacementToActive ").append(adPlacementToActive);
            new StringBuilder("AcbExpressAdManagerWrapper commit() adPlacementToDeactive ").append(adPlacementToDeactive);
            // Removals go to ExpressAdManager before setPlacements, and activatedPlacements is replaced
            // only after both calls.
            ExpressAdManager.getInstance().removePlacements(adPlacementToDeactive.toArray(new String[adPlacementToDeactive.size()]));
            ExpressAdManager.getInstance().setPlacements(adPlacementToActive.toArray(new String[adPlacementToActive.size()]));

            // The set is refilled in place rather than reassigned, because this same object is the
            // lock above and is the reference the other methods read.
            activatedPlacements.clear();
            activatedPlacements.addAll(newActivated);
        }
    }

    /**
     * A chance counts only for an activated placement; otherwise a wasted chance is recorded. The
     * time since the previous chance is bucketed by PlacementUtils.formatTimeRange. The first
     * chance uses -1, which formats as "<0s".
     */
    public static void recordExpressChance(String appPlacement) {
        if (!activatedPlacements.contains(appPlacement)) {
            EventTracker.logEvent("IA_APP_Placement_Express_Chance_Wasted", new String[]{"Deactive", appPlacement});
        } else {
            shownPlacements.add(appPlacement);
            long duration = -1;
            if (lastShowTimes.containsKey(appPlacement)) {
                long lastTime = lastShowTimes.get(appPlacement);
                duration = System.currentTimeMillis() - lastTime;
            }
            EventTracker.logEvent("IA_APP_" + appPlacement+"_ExpressAd", new String[]{"Chance", PlacementUtils.formatTimeRange(duration)});
            // Stored after the event, so the next call measures from this chance.
            lastShowTimes.put(appPlacement, System.currentTimeMillis());
        }
    }

    /** Preloads the ad placement that a later fetch for the app placement would use. */
    public static void preloadPlacement(String appPlacement) {
        String adPlacement = getAdPlacementToFetchLoad2(appPlacement);
        if (!TextUtils.isEmpty(adPlacement)) {
            ExpressAdManager.getInstance().preload(1, adPlacement);
        }
    }

    /** Activates one app placement, keeping those already active. */
    public static void enablePlacement(String appPlacement) {
        commit2(Collections.singleton(appPlacement), Collections.<String>emptySet());
    }

    public static void recordFrontChance(String appPlacement) {
        EventTracker.logEvent("IA_APP_Placement_Express_AdFrontChance", new String[]{"AppPlacement", appPlacement});
    }


    /**
     * Filled by recordExpressChance with the activated app placements that had a chance.
     */
    private static Set<String> shownPlacements = new HashSet<>();
    /**
     * Current activated app placements; commit2 also uses this set as its lock.
     */
    private static Set<String> activatedPlacements = new HashSet<>();
    /**
     * Wall-clock time in milliseconds of each app placement's last recorded chance.
     */
    private static Map<String, Long> lastShowTimes = new ConcurrentHashMap<>();
}
