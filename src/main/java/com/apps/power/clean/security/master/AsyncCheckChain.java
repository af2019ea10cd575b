/*
 * Runs a chain of asynchronous checks over registered creators and stops at the first one that
 * reports a match. chooseContent keeps only the creators that have an entry in the supplied weight
 * map, orders them by weight with the highest first, and hands the ordered iterator to
 * tryCreators. tryCreators starts one check and returns. A negative result re-enters it on the
 * main thread with the same iterator, so the walk resumes where it stopped.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AsyncCheckChain<T extends CheckCallbacks> {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Creators keyed by their getKey() value; registering a second creator with the same key
     * replaces the first.
     */
    private HashMap<String, T> creators = new HashMap<>();

    private void sortAndChoose(final String key, final Map<String, Integer> weights, final Map<String, Integer> resultWeights) {
        List<String> keyList;
        new StringBuilder("ContentCreatorHolder shouldDisplayAd() The Content Item Of Config.plist is ").append(weights);
        new StringBuilder("ContentCreatorHolder shouldDisplayAd() The Content Item Of Code is ").append(creators);
        // Works on a copy, so dropping unweighted keys leaves the creators map untouched; the
        // comparator below unboxes weights.get() and would throw on a key with no weight.
        keyList = new ArrayList(this.creators.keySet());
        Iterator<String> itr = keyList.iterator();
        while (itr.hasNext()) {
            String creatorKey = itr.next();
            if (!weights.containsKey(creatorKey)) {
                new StringBuilder("AsynchronousWithoutConfigContentHolder chooseValidContentAndAction() For() content:").append(creatorKey).append(" isn't contained WeightMap, Continue! ");
                itr.remove();
            }
        }
        Collections.sort(keyList, new Comparator<String>() {
            @Override
            public final int compare(String key1, String key2) {
                // Descending by weight: with a=30 and b=70, compare(a, b) is 40, so b sorts first.
                return weights.get(key2).intValue() - weights.get(key1).intValue();
            }
        });
        tryCreators(key, keyList.iterator(), resultWeights);
    }

    final void tryCreators(final String key, final Iterator<String> keys, final Map<String, Integer> weights) {
        Integer weight;
        while (keys.hasNext()) {
            final String key2 = keys.next();
            try {
                weight = weights.get(key2);
            } catch (Exception e) {
                if (AppContext.isDebug) {
                    throw e;
                }
                weight = null;
            }

            // A missing weight means the creator is always checked; otherwise it is checked with a
            // chance of weight percent, e.g. weight 30 passes only when Math.random()*100 is below
            // 30. Keys that lose the draw are consumed and not revisited.
            if (weight == null || Math.random() * 100.0d < ((double) weight.intValue())) {
                this.creators.get(key2).check(key, new CheckCallbacks.CheckCallback() {
                    @Override
                    public final void onResult(boolean isMatched) {
                        if (!isMatched) {
                            if (MainThreadChecker.isMainThread()) {
                                tryCreators(key, keys, weights);
                                return;
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    tryCreators(key, keys, weights);
                                }
                            });
                        }
                    }
                });
                // Only one check is in flight; the iterator advances again only from the callback,
                // and a match ends the chain.
                return;
            }
        }
    }

    public final void chooseContent(String key, Map<String, Integer> weights) {
        // The result-weight map passed here is empty, so every lookup in tryCreators gives null
        // and each weighted creator is checked in order without a random draw.
        sortAndChoose(key, weights, new HashMap<String, Integer>());
    }

    public final void registerCreator(T creator) {
        if (creator != null) {
            String creatorKey = creator.getKey();
            new StringBuilder("AsynchronousWithoutConfigContentHolder: registerContentCreator(), class = ").append(creator.getClass().getSimpleName()).append(", content ").append(creatorKey);
            this.creators.put(creatorKey, creator);
        }
    }
}
