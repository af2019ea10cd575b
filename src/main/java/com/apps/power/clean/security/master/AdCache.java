/*
 * Records fetched ads per placement, and only in debug builds, so that a placement that keeps
 * fetching ads past a small limit fails loudly. Callers get the one shared instance from the
 * nested holder and pass a placement with its ads to addAds. addAds copies them into a map of
 * lists keyed by placement. Nothing in this class removes entries.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdCache {
    public boolean cacheEnabled = true;

    /**
     * Holder idiom: the instance is built when this nested class is first loaded, which the JVM
     * does once and thread-safely.
     */
    public static final class InstanceHolder {
        private static final AdCache instance = new AdCache();

        public static AdCache getInstance() {
            return instance;
        }
    }

    /**
     * The limit is checked before appending, not after. With 1 ad cached and a list of 3 passed
     * in, 1 < 2 passes and the list grows to 4; the next call for that placement then throws.
     */
    private int maxPerPlacement = 2;

    public Map<String, List<BaseAd>> adsByPlacement = new HashMap<>();

    public final void addAds(String placement, List<BaseAd> adList) {
        // Outside debug mode, or with cacheEnabled off, the call does nothing, so release builds
        // never reach the AssertionError below.
        if (!AdLog.isDebug() || !cacheEnabled) {
            return;
        }
        if (!adsByPlacement.containsKey(placement)) {
            // The ads are copied into a new list, so later appends never change the caller's list.
            List<BaseAd> cacheList = new ArrayList<>();
            cacheList.addAll(adList);
            adsByPlacement.put(placement, cacheList);
            return;
        }
        if (adsByPlacement.get(placement).size() < maxPerPlacement) {
            adsByPlacement.get(placement).addAll(adList);
        } else {
            throw new AssertionError("investigation needed, " + "too many ads fetched by application not released yet:\n" +
                    "placement : " +
                    placement);
        }
    }
}
