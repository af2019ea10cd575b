package com.apps.power.clean.security.master;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad library's config as AdsManager loads it: values are read from the AdConfigManager that
 * AdsManager publishes (setAdConfig), and from what the app puts in at run time. Listeners hear
 * every config change.
 */
public final class AdConfigStore {
    private static volatile AdConfigManager adConfig;
    private static final Map<String, Object> local = new HashMap<>();
    private static volatile Map<String, ?> vendorConfig;
    private static volatile Map<String, ?> versionConfig;
    private static final List<ConfigListener> listeners = new ArrayList<>();

    public static void setAdConfig(AdConfigManager config) {
        synchronized (listeners) {
            adConfig = config;
            for (ConfigListener listener : listeners) {
                config.addListener(listener);
            }
        }
        notifyListeners();
    }

    public static void setVendorConfig(Map<String, ?> config) {
        vendorConfig = config;
    }

    public static void setVersionConfig(Map<String, ?> config) {
        versionConfig = config;
    }

    public static Map<String, ?> getVendorMap() {
        return vendorConfig;
    }

    public static Map<String, ?> getVersionMap() {
        return versionConfig;
    }

    /**
     * Nothing differs in the global build; kept for the China build's region switch.
     */
    public static void initForChina() {
    }

    /**
     * Also hands the value to the ad config (e.g. CONFIG_PLACEMENTS goes on to the config provider).
     */
    public static void put(String key, Object value) {
        synchronized (local) {
            local.put(key, value);
        }
        AdConfigManager config = adConfig;
        if (config != null) {
            config.putExtra(key, value);
        }
    }

    public static Object get(String key) {
        synchronized (local) {
            return local.get(key);
        }
    }

    /**
     * A config bundle from another process: its values override the local ones.
     */
    public static void update(Bundle bundle) {
        if (bundle != null) {
            synchronized (local) {
                for (String key : bundle.keySet()) {
                    local.put(key, bundle.get(key));
                }
            }
        }
        notifyListeners();
    }

    public static void addListener(ConfigListener listener) {
        AdConfigManager config;
        synchronized (listeners) {
            listeners.add(listener);
            config = adConfig;
        }
        if (config != null) {
            config.addListener(listener);
        }
    }

    public static void addConfigListener(ConfigListener listener) {
        addListener(listener);
    }

    private static void notifyListeners() {
        List<ConfigListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (ConfigListener listener : copy) {
            listener.onConfigUpdated();
        }
    }

    public static Map<String, ?> getMap(String... path) {
        AdConfigManager config = adConfig;
        return config == null ? null : config.getMap(path);
    }

    public static List<?> getList(String... path) {
        if (path.length == 0) {
            return null;
        }
        String[] parent = new String[path.length - 1];
        System.arraycopy(path, 0, parent, 0, parent.length);
        Map<String, ?> map = parent.length == 0 ? null : getMap(parent);
        if (parent.length == 0) {
            AdConfigManager config = adConfig;
            map = config == null ? null : config.getMap();
        }
        Object value = map == null ? null : map.get(path[path.length - 1]);
        return value instanceof List ? (List<?>) value : null;
    }

    public static int getInt(int defaultValue, String[] path) {
        AdConfigManager config = adConfig;
        return config == null ? defaultValue : config.getInt(defaultValue, path);
    }

    public static String getString(String defaultValue, String[] path) {
        AdConfigManager config = adConfig;
        return config == null ? defaultValue : config.getString(defaultValue, path);
    }

    public static boolean getBoolean(boolean defaultValue, String[] path) {
        AdConfigManager config = adConfig;
        return config == null ? defaultValue : config.getBoolean(defaultValue, path);
    }
}
