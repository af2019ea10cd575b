package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad library's own preferences (fetch counters of the placements).
 */
public final class Prefs {
    private static Prefs instance;
    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("acb_ads_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized Prefs getInstance() {
        if (instance == null) {
            instance = new Prefs(AdsContext.getContext());
        }
        return instance;
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
