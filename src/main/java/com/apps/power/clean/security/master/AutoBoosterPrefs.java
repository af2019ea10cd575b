/*
 * Static helpers that read and write longs and ints in the "rocket_clean_auto_boost" preference
 * store, looking it up through the app context on every call. getLong returns 0 for a missing key,
 * which AutoBoosterUserPresentTrigger's interval check treats as long ago.
 */
package com.apps.power.clean.security.master;

public final class AutoBoosterPrefs {
    public static final class Store {
        public static long getLong(String key) {
            PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_auto_boost");
            return prefs.getLong(key, 0L);
        }

        public static void putInt(String key, int value) {
            PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_auto_boost");
            prefs.putInt(key, value);
        }

        public static void putLong(String key, long value) {
            PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_auto_boost");
            prefs.putLong(key, value);
        }
    }
}
