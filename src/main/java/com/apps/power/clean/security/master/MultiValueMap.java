/*
 * HashMap whose values are lists. clone copies each list into a fresh ArrayList, so list changes
 * on the copy do not reach the original, though the elements themselves are shared.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MultiValueMap<K, V> extends HashMap<K, List<V>> {
    public MultiValueMap() {
    }

    private MultiValueMap(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public final Object clone() {
        final MultiValueMap<K, V> cloned = new MultiValueMap<>(size());
        for (final Map.Entry<K, List<V>> entry : entrySet()) {
            cloned.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return cloned;
    }
}
