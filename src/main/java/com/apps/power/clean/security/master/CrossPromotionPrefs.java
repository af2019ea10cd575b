/*
 * Static int accessors for the "optimizer_pendant_promotion" preference store, the same store
 * AlertDownloadListener writes to. getInt returns 0 for a key never written, which is how the
 * article counter starts.
 */
package com.apps.power.clean.security.master;

public final class CrossPromotionPrefs {
    public static final PendantPromotionPrefs pendantPrefs = new PendantPromotionPrefs();
    // 挂件交互推广
    public static final class PendantPromotionPrefs {

        public static int getInt(String key) {
            return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_pendant_promotion").getInt(key, 0);
        }

        public static void putInt(String key, int value) {
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_pendant_promotion").putInt(key, value);
        }

    }
}
