package com.cyroza.engine.base;

import android.content.Context;

/**
 * What an engine service runs with: the app context and its parameter source.
 */
public class EngineContext {
    private final Context context;
    private final ConfigSource configSource;

    public EngineContext(Context context, ConfigSource configSource) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.configSource = configSource;
    }

    public final Context getContext() {
        return context;
    }

    public final ConfigSource getConfigSource() {
        return configSource;
    }
}
