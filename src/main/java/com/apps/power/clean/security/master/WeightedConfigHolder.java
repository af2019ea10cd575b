/*
 * Holds content creators keyed by name and picks the first usable one from an ordered key
 * sequence. Weights come from RemoteConfig as integer maps. A failed lookup becomes an empty map
 * unless AppContext.isDebug is set, in which case it is rethrown. selectContent walks the caller's
 * iterator, gives each key a weight-based random chance, asks its creator asynchronously whether
 * it is valid, and delivers the first valid one to the callback on the main thread.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WeightedConfigHolder<T extends SmartLockContentCreator> {

    public interface Callback<T extends SmartLockContentCreator> {
        void onSelected(T t);
    }

    /** Orders content names by weight, highest first; every name must have a weight. */
    public static final class WeightComparator implements Comparator<String> {
        final WeightedConfigHolder holder;
        final Map<String, Integer> weights;

        public WeightComparator(WeightedConfigHolder holder, Map<String, Integer> weights) {
            this.holder = holder;
            this.weights = weights;
        }

        @Override
        public int compare(String first, String second) {
            // With weights a=30 and b=70, compare(a, b) returns 40, which places b first.
            return weights.get(second).intValue() - weights.get(first).intValue();
        }
    }

    private String[] fallbackKeys;
    public HashMap<String, T> contents = new HashMap<>();
    private String[] keys;

    public WeightedConfigHolder(String[] keys) {
        this.keys = keys;
    }

    private Map<String, Integer> loadFallbackWeights() {
        Map<String, Integer> weightMap;
        // No fallback keys means no fallback weights: the empty map lets every content through the
        // draw in selectContent.
        if (this.fallbackKeys == null) {
            return new HashMap(1);
        }
        try {
            weightMap = RemoteConfig.getInstance().getIntMap(this.fallbackKeys);
        } catch (Exception e) {
            if (AppContext.isDebug) {
                throw e;
            }
            weightMap = null;
        }
        if (weightMap == null) {
            return new HashMap(1);
        }
        return weightMap;
    }

    public final Map<String, Integer> loadWeights() {
        Map<String, Integer> weightMap;
        try {
            weightMap = RemoteConfig.getInstance().getIntMap(this.keys);
        } catch (Exception e) {
            if (AppContext.isDebug) {
                throw e;
            }
            weightMap = null;
        }
        // Returns an empty map instead of null, so callers can look up keys without a null check.
        if (weightMap == null) {
            return new HashMap(1);
        }
        return weightMap;
    }

    public final void selectContent(final Iterator<String> keys, final Callback callback) {
        Integer weight;
        while (true) {
            // Fallback weights are read again on every pass of the loop, once per key visited.
            Map<String, Integer> fallbackWeights = loadFallbackWeights();
            if (!keys.hasNext()) {
                return;
            }
            final String key = keys.next();
            try {
                weight = fallbackWeights.get(key);
            } catch (Exception e) {
                if (AppContext.isDebug) {
                    throw e;
                }
                weight = null;
            }
            // A key without a weight is always checked; with weight 30 it is checked only when
            // Math.random()*100 falls below 30. Keys that lose the draw are consumed and never
            // revisited.
            if (weight == null || Math.random() * 100.0d < ((double) weight.intValue())) {
                // Every key that reaches this point must have an entry in contents, or get()
                // returns null and the call throws.
                this.contents.get(key).checkValid2(new ContentItem.ContentItemCallback() {
                    @Override
                    public final void onResult(boolean availability) {
                        if (availability) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public final void run() {
                                    callback.onSelected(contents.get(key));
                                }
                            });
                        } else {
                            // Resumes on the same iterator, on whatever thread delivered the
                            // result; if the keys run out, the callback is never invoked.
                            selectContent(keys, callback);
                        }
                    }
                });
                // Returning leaves a single validity check in flight, and the walk continues only
                // from its callback.
                return;
            }
        }
    }
}
