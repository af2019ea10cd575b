package com.apps.power.clean.security.master;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A store for flags of the running framework (for example whether a session is open). Same
 * interface as PreferenceStore, kept apart per file name.
 */
public final class PreferenceStore2 extends PreferenceStore {
    private static final Map<String, PreferenceStore2> STORES = new HashMap<>();

    private PreferenceStore2(Context context, String fileName) {
        super(context, fileName);
    }

    public static PreferenceStore2 get(Context context, String fileName) {
        synchronized (STORES) {
            PreferenceStore2 store = STORES.get(fileName);
            if (store == null) {
                store = new PreferenceStore2(context, fileName);
                STORES.put(fileName, store);
            }
            return store;
        }
    }
}
