/*
 * Picks one content from a name-keyed map using weight maps read from remote config. pickContent
 * keeps only names present in the given weight map and sorts them by weight, highest first. It
 * then walks them, skipping a name at random by its percentage in realWeights, and returns the
 * first content that is available. getPrimaryWeights and getSecondaryWeights read the two key
 * paths, and any failure yields an empty map, which makes pickContent return null.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DonePageContentSelector<T extends DonePageContent> {

    private HashMap<String, T> contents = new HashMap<>();

    private String[] primaryKeys;
    private String[] secondaryKeys;
    private String[] weightKeys;

    public DonePageContentSelector(String[] primaryKeys, String[] secondaryKeys) {
        this.primaryKeys = primaryKeys;
        this.secondaryKeys = secondaryKeys;
    }

    /**
     * With no weight keys this returns an empty map, so pickContent applies no random skipping.
     */
    private Map<String, Integer> getWeights() {
        Map<String, Integer> dataArrayMap = null;
        if (weightKeys == null) {
            return new HashMap<>();
        }

        try {
            dataArrayMap = RemoteConfig.getInstance().getIntMap(weightKeys);
        } catch (Exception ignored) {}

        // A thrown exception or a null result both become an empty map, so callers never see null.
        return dataArrayMap == null ? new HashMap<String, Integer>() : dataArrayMap;
    }

    T pickContent(final Map<String, Integer> weights) {
        List<String> nameList = new ArrayList<>(contents.keySet());

        // remove invalid contents according to weights
        Iterator<String> iterator = nameList.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();

            if (!weights.containsKey(name)) {
                iterator.remove();
            }
        }

        // sort rest contents
        Collections.sort(nameList, new Comparator<String>() {
            @Override
            public int compare(String name1, String name2) {
                // Higher weights sort first, e.g. A=30 and B=70 give the order B, A.
                return weights.get(name2) - weights.get(name1);
            }
        });

        // pick a content to show
        Map<String, Integer> realWeights = getWeights();
        T pickedContent = null;

        for (String name : nameList) {
            Integer weight = null;
            try {
                weight = realWeights.get(name);
            } catch (Exception ignored) {
            }

            // The weight acts as a percent chance to keep: with 30, Math.random()*100 falls in
            // [0,100) and the name is kept about 30% of the time; 100 or more always keeps it, 0
            // or less always skips it, and a missing weight never skips.
            if (weight != null && Math.random() * 100 >= weight) {
                continue;
            }

            // The first available content in sorted order wins; null comes back when none qualify.
            if (contents.get(name).isAvailable()) {
                pickedContent = contents.get(name);
                break;
            }
        }

        return pickedContent;
    }

    Map<String, Integer> getPrimaryWeights() {
        Map<String, Integer> dataArrayMap = null;
        try {
            dataArrayMap = RemoteConfig.getInstance().getIntMap(primaryKeys);
        } catch (Exception ignored) {}
        // An empty map filters out every content in pickContent.
        return dataArrayMap == null ? new HashMap<String, Integer>() : dataArrayMap;
    }

    Map<String, Integer> getSecondaryWeights() {
        Map<String, Integer> dataArrayMap = null;
        try {
            dataArrayMap = RemoteConfig.getInstance().getIntMap(secondaryKeys);
        } catch (Exception ignored) {
        }
        return dataArrayMap == null ? new HashMap<String, Integer>() : dataArrayMap;
    }

}
