/*
 * Returns how many times the call idle promotion was shown, as stored in "optimizer_call_idle", or
 * 0.
 */
package com.apps.power.clean.security.master;

public final class PromoteCounter {

    public static int getPromoteCount() {
        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_idle");
        return store.getInt("PREF_KEY_PROMOTE_COUNT", 0);
    }
}
