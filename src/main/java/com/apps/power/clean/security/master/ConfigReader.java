package com.apps.power.clean.security.master;

import java.util.HashMap;
import java.util.Map;

/**
 * Path reads of config trees (maps of maps): of the app config (RemoteConfig) when no tree is
 * given, else of the given tree (for example an ad vendor's config).
 */
public final class ConfigReader {
    private static final ConfigReader INSTANCE = new ConfigReader();

    private ConfigReader() {
    }

    public static ConfigReader getInstance() {
        return INSTANCE;
    }

    /**
     * The string at the path of the app config, or "".
     */
    public String getString(String[] path) {
        return RemoteConfig.getInstance().getString(path);
    }

    public static boolean getBoolean(boolean defaultValue, String... path) {
        return RemoteConfig.getBoolean(defaultValue, path);
    }

    public static int getInt(int defaultValue, String... path) {
        return RemoteConfig.getInt(defaultValue, path);
    }

    public static int getInt(Map<String, ?> tree, int defaultValue, String... path) {
        return RemoteConfig.toInt(RemoteConfig.find(tree, path), defaultValue);
    }

    public static String getString(Map<String, ?> tree, String defaultValue, String... path) {
        return RemoteConfig.toString(RemoteConfig.find(tree, path), defaultValue);
    }

    public static boolean getBoolean(Map<String, ?> tree, boolean defaultValue, String... path) {
        return RemoteConfig.toBoolean(RemoteConfig.find(tree, path), defaultValue);
    }

    public static boolean getBooleanFlag(Map<String, ?> tree, boolean defaultValue, String... path) {
        return getBoolean(tree, defaultValue, path);
    }

    public static float getFloat(Map<String, ?> tree, float defaultValue, String... path) {
        return RemoteConfig.toFloat(RemoteConfig.find(tree, path), defaultValue);
    }

    /**
     * The map at the path, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, ?> getMap(Map<String, ?> tree, String... path) {
        Object value = RemoteConfig.find(tree, path);
        return value instanceof Map ? (Map<String, ?>) value : null;
    }

    public static Object getValue(Map<String, ?> tree, String... path) {
        return RemoteConfig.find(tree, path);
    }

    /**
     * Parses JSON text and gives the map under the key; an empty map when there is none.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, ?> parseSection(String text, String key) {
        Map<String, Object> map = RemoteConfig.parseMap(text);
        Object section = map == null ? null : map.get(key);
        return section instanceof Map ? (Map<String, ?>) section : new HashMap<String, Object>();
    }

    /**
     * The string under the key of the given map, or "" when there is none.
     */
    public static String optString(Map<String, ?> tree, String key) {
        return getString(tree, "", key);
    }

    /**
     * The list under the key of the given map, or null when there is none.
     */
    public static java.util.List getList(Map<String, ?> tree, String key) {
        Object value = RemoteConfig.find(tree, key);
        return value instanceof java.util.List ? (java.util.List) value : null;
    }
}
