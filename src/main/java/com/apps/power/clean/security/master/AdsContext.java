package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * The context of the ad part, set by AdsManager when ads start; until then the application's.
 */
public final class AdsContext {
    private static Context context;

    private AdsContext() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context != null ? context : AppContext.getContext();
    }
}
