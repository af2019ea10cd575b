package com.apps.power.clean.security.master;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A store for flags of the running framework (for example whether a session is open). Same
 * interface as PreferenceStore, kept apart per file name.
 */
public final class FrameworkPreferenceStore extends PreferenceStore {
    private static final Map<String, FrameworkPreferenceStore> STORES = new HashMap<>();

    private FrameworkPreferenceStore(Context context, String fileName) {
        super(context, fileName);
    }

    public static FrameworkPreferenceStore get(Context context, String fileName) {
        synchronized (STORES) {
            FrameworkPreferenceStore store = STORES.get(fileName);
            if (store == null) {
                store = new FrameworkPreferenceStore(context, fileName);
                STORES.put(fileName, store);
            }
            return store;
        }
    }
}
