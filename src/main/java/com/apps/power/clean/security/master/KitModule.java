package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * One module of the KitRuntime, known by its identifier and started once by the runtime.
 */
public abstract class KitModule {
    public Context context;
    public KitRuntime runtime;

    public abstract String getIdentifier();

    public abstract String getVersion();

    /**
     * Called once, on the runtime's executor.
     */
    protected abstract void onInit();
}
