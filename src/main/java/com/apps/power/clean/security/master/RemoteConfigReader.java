package com.apps.power.clean.security.master;

/**
 * Reads of the app's config tree (see RemoteConfig) by path, each with its default.
 */
public final class RemoteConfigReader {
    private RemoteConfigReader() {
    }

    public static int getInt(int defaultValue, String... path) {
        return RemoteConfig.getInt(defaultValue, path);
    }

    public static int getIntValue(int defaultValue, String... path) {
        return RemoteConfig.getInt(defaultValue, path);
    }

    public static int getConfigInt(int defaultValue, String... path) {
        return RemoteConfig.getInt(defaultValue, path);
    }

    public static float getFloat(float defaultValue, String... path) {
        return RemoteConfig.getFloat(defaultValue, path);
    }

    public static boolean getBoolean(boolean defaultValue, String... path) {
        return RemoteConfig.getBoolean(defaultValue, path);
    }

    public static String getString(String defaultValue, String... path) {
        return RemoteConfig.getString(defaultValue, path);
    }

    /**
     * True only when the value at the path is true; false when it is missing.
     */
    public static boolean isEnabled(String... path) {
        return RemoteConfig.getBoolean(false, path);
    }

    /**
     * Sets a boolean of an autopilot topic on this device (see AutopilotTopics).
     */
    public static void setSwitch(String topicId, String key, boolean value) {
        AutopilotTopics.setValue(topicId, key, String.valueOf(value));
    }
}
