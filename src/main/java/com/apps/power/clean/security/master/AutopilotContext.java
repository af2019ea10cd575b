package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * The context of the autopilot part in this process, set once at start.
 */
public final class AutopilotContext {
    public static Context context;

    private AutopilotContext() {
    }
}
