/*
 * Deprecated AdExtras implementation that reads values from a string-keyed map.
 */
package com.apps.power.clean.security.master;

import java.util.HashMap;

@Deprecated
public final class AdValueMap implements AdExtras {
    private final HashMap<String,Object> values;

    public AdValueMap() {
        values = new HashMap<>();
    }

    /**
     * Returns null for a key that has no entry.
     */
    public final Object getValue(String key) {
        return values.get(key);
    }
}
