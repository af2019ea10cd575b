package com.apps.power.clean.security.master;

import java.util.Map;

/**
 * Read access to one ad config file (values by path), its listeners, extras the app hands in,
 * and the request to refresh it from the config server.
 */
public interface AdConfigApi {
    int getInt(int defaultValue, String... path);

    String getString(String defaultValue, String... path);

    Map<String, ?> getMap(String... path);

    void addListener(ConfigListener listener);

    void putExtra(String key, Object o);

    boolean getBoolean(boolean defaultValue, String... path);

    float getFloat(String... path);

    void fetchRemote();
}
