/*
 * Raw comparator that orders key strings by their Integer weight in the given map, highest first;
 * each compared key must map to a non-null Integer.
 */
package com.apps.power.clean.security.master;

import java.util.Comparator;
import java.util.Map;

public final class WeightComparator implements Comparator {
    final WeightedConfigHolder holder;
    final Map weights;

    public WeightComparator(WeightedConfigHolder holder, Map map) {
        this.holder = holder;
        this.weights = map;
    }

    @Override
    public final int compare(Object o, Object o2) {
        return ((Integer) this.weights.get((String) o2)).intValue() - ((Integer) this.weights.get((String) o)).intValue();
    }
}
