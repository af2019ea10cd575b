package com.cyroza.engine.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the engine's services: gives access to the engine context, parameters and settings.
 */
public abstract class ServiceBase {
    private final EngineContext engineContext;

    protected ServiceBase(EngineContext engineContext) {
        this.engineContext = engineContext;
    }

    public final EngineContext getEngineContext() {
        return engineContext;
    }

    protected final ConfigSource getConfigSource() {
        return new ConfigSource() {
            @Override
            public Object get(String key) {
                ConfigSource source = engineContext == null ? null : engineContext.getConfigSource();
                return source == null ? null : source.get(key);
            }
        };
    }

    protected final Settings getSettings() {
        return new Settings(engineContext.getContext().getSharedPreferences("avl_engine_settings", Context.MODE_PRIVATE));
    }

    public abstract String getName();

    /**
     * Engine settings; each write is saved at once.
     */
    public static final class Settings {
        private final SharedPreferences prefs;

        Settings(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public final void putBoolean(String key, boolean value) {
            prefs.edit().putBoolean(key, value).apply();
        }

        public final boolean getBoolean(String key, boolean defValue) {
            return prefs.getBoolean(key, defValue);
        }
    }
}
