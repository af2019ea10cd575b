/*
 * Chooses which content creator should fill a slot, using weights read from RemoteConfig under
 * weightKeys. getValidCreator scans the creators map and keeps the available creator with the
 * strictly highest weight, after a per-item percentage gate taken from the fallback map.
 * shouldDisplayAd2 answers whether no available creator outweighs a named item, with no gate. Both
 * reread the config on every call, and only creators whose key also appears in the weight map are
 * ever ranked.
 */
package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ContentCreatorHolder<T extends ContentCreator> {
    HashMap<String, T> creators = new HashMap<>();
    private String[] fallbackWeightKeys;
    private String[] weightKeys;

    public ContentCreatorHolder(String[] weightKeys) {
        this.weightKeys = weightKeys;
    }

    /**
     * Any exception is rethrown in debug builds but swallowed otherwise; a null or failed read
     * becomes an empty map, so callers never get null.
     */
    private Map<String, Integer> getWeights() {
        Map<String, Integer> weightMap;
        try {
            weightMap = RemoteConfig.getInstance().getIntMap(this.weightKeys);
        } catch (Exception e) {
            if (AppContext.isDebug) {
                throw e;
            }
            weightMap = null;
        }
        return weightMap == null ? new HashMap<String, Integer>() : weightMap;
    }

    /**
     * Same contract as getWeights; with no fallback keys set the result is empty, so every
     * candidate in getValidCreator passes its probability gate.
     */
    private Map<String, Integer> getFallbackWeights() {
        Map<String, Integer> ret;
        if (this.fallbackWeightKeys == null) {
            ret = new HashMap<>();
        } else {
            try {
                ret = RemoteConfig.getInstance().getIntMap(this.fallbackWeightKeys);
            } catch (Exception e) {
                if (AppContext.isDebug) {
                    throw e;
                }
                ret = null;
            }
            if (ret == null) {
                ret = new HashMap<>();
            }
        }
        return ret;
    }

    /**
     * Example: weights {A:5, B:9}, gate {B:30}, both available: B is returned about 30% of the
     * time and A otherwise, in either HashMap order, because a failed gate leaves maxWeight
     * unchanged. Returns null when no key is both weighted and available, including for an empty
     * weight map.
     */
    @SuppressWarnings("unchecked")
    public final T getValidCreator() {
        Integer weight;
        ContentCreator result = null;
        Map<String, Integer> weightMap = getWeights();
        Map<String, Integer> fallbackWeights = getFallbackWeights();
        String resultItem = null;
        // A key whose weight is null is mapped to MIN_VALUE and so can never win, since the test
        // below is strict.
        int maxWeight = Integer.MIN_VALUE;
        for (String item : this.creators.keySet()) {
            if (weightMap.containsKey(item)) {
                weight = weightMap.get(item);
                int itemWeight = weight != null ? weight : Integer.MIN_VALUE;
                new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:").append(item).append(" the weight = ").append(itemWeight);
                // Ties keep the earlier winner, so among equal weights the one seen first in
                // HashMap order is returned.
                if (itemWeight <= maxWeight) {
                    new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:").append(item).append(" isn't less than maxWeight, Continue! ");
                } else if (!this.creators.get(item).isAvailable()) {
                    new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:").append(item).append(" isn't Valid, Continue! ");
                } else {
                    // The draw lies in [0,100): a value of 0 never passes, 100 or more always
                    // passes, and 30 passes about 30% of draws.
                    Integer probability = null;
                    try {
                        probability = fallbackWeights.get(item);
                    } catch (Exception e) {
                        if (AppContext.isDebug) {
                            throw e;
                        }
                    }
                    // The fallback value is the percentage chance this creator is picked
                    if (probability == null || Math.random() * 100.0d < ((double) probability.intValue())) {
                        maxWeight = itemWeight;
                        resultItem = item;
                    } else {
                        new StringBuilder("ContentCreatorHolder getValidContentCreator() For() because of probability content:").append(item).append(", Continue! ");
                    }
                }
            } else {
                new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:").append(item).append(" isn't contained WeightMap, Continue! ");
            }
        }
        // resultItem is set only together with maxWeight, so an empty name here means no winner
        // and null is returned.
        if (!TextUtils.isEmpty(resultItem)) {
            new StringBuilder("ContentCreatorHolder getValidContentCreator() ").append(this.creators.get(resultItem).getClass().getSimpleName());
            result = this.creators.get(resultItem);
        }
        return (T) result;
    }

    /**
     * True only when unlicensed, contentName is in the weight map, and no available creator has a
     * strictly greater weight; contentName itself need not be available. Example: weights {Ad:10,
     * Rate:12} give false while Rate is available and true otherwise.
     */
    public final boolean shouldDisplayAd2(String contentName) {
        LicenseChecker.init();
        if (LicenseChecker.isLicensed()) {
            return false;
        }
        Map<String, Integer> weightMap = getWeights();
        new StringBuilder("ContentCreatorHolder shouldDisplayAd() The Content Item Of Config.plist is ").append(weightMap);
        new StringBuilder("ContentCreatorHolder shouldDisplayAd() The Content Item Of Code is ").append(this.creators);
        if (!weightMap.containsKey(contentName)) {
            return false;
        }
        Integer mainWeight = weightMap.get(contentName);
        int maxWeight = mainWeight != null ? mainWeight : Integer.MIN_VALUE;
        for (String content : this.creators.keySet()) {
            if (weightMap.containsKey(content)) {
                Integer contentWeight = weightMap.get(content);
                new StringBuilder("ContentCreatorHolder shouldDisplayAd() For() contentWeight = ").append(contentWeight);
                // Equal weights do not block contentName, so a tie still returns true.
                if (contentWeight.intValue() <= maxWeight) {
                    continue;
                } else if (this.creators.get(content).isAvailable()) {
                    return false;
                }
            } else {
                new StringBuilder("ContentCreatorHolder shouldDisplayAd() For() content:").append(content).append(" isn't contained WeightMap, Continue! ");
            }
        }
        return true;
    }
}
