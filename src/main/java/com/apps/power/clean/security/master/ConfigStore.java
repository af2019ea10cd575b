package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad library's config flags ("acb_ads_config"), e.g. whether the config load traces ran.
 */
public final class ConfigStore {
    private static ConfigStore instance;
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    private ConfigStore(Context context) {
        preferences = context.getSharedPreferences("acb_ads_config", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore(AdsContext.getContext());
        }
        return instance;
    }
}
