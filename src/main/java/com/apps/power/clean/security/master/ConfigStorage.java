package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The autopilot engine's stored state (file "framework_autopilot", shared with AutopilotTracker):
 * user init, the version the config was saved with, case locking, sampling, the audience segment
 * and the first fetch's case id map.
 */
public final class ConfigStorage {

    private ConfigStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("framework_autopilot", Context.MODE_PRIVATE);
    }

    /** True until a config has been fetched or saved once on this install. */
    public static boolean isFresh(Context context) {
        return !prefs(context).getBoolean("config_fetched", false);
    }

    public static void onConfigFetched(Context context) {
        prefs(context).edit().putBoolean("config_fetched", true)
                .putLong("last_fetch_time", System.currentTimeMillis()).apply();
    }

    public static boolean isUserInitialized(Context context) {
        return AutopilotTracker.isUserInitComplete(context);
    }

    public static void setUserInitialized(Context context) {
        prefs(context).edit().putBoolean("user_init_complete", true).apply();
    }

    /** The app version code that the saved config belongs to; stores the current one for next time. */
    public static int getSavedVersionCode(Context context) {
        SharedPreferences prefs = prefs(context);
        int saved = prefs.getInt("saved_version_code", -1);
        prefs.edit().putInt("saved_version_code", AppVersionUtils.getVersionCode(context)).apply();
        return saved;
    }

    /** Cases stay locked (a life_time/one_day topic keeps its case) once a case was assigned. */
    public static boolean isCaseLocked(Context context) {
        return prefs(context).getBoolean("case_locked", true);
    }

    public static void setRpTopicFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean("rp_topic_flag", flag).apply();
    }

    public static void setSessionDuration(Context context, int seconds) {
        prefs(context).edit().putInt("session_duration", seconds).apply();
    }

    public static int getSessionDuration(Context context) {
        return prefs(context).getInt("session_duration", 0);
    }

    /** Null until the sample decision is made. */
    public static Boolean getInSample(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.contains("in_sample") ? prefs.getBoolean("in_sample", false) : null;
    }

    public static void setInSample(Context context, boolean inSample) {
        prefs(context).edit().putBoolean("in_sample", inSample).apply();
    }

    /** Days since the first start, the value of the get_remote_config event. */
    public static double getEventValue(Context context) {
        long first = prefs(context).getLong("first_time", 0L);
        if (first == 0L) {
            first = System.currentTimeMillis();
            prefs(context).edit().putLong("first_time", first).apply();
        }
        return (System.currentTimeMillis() - first) / 86400000d;
    }

    /** The device's audience segment, 0..99, chosen once. */
    public static int getApSegment(Context context) {
        SharedPreferences prefs = prefs(context);
        int segment = prefs.getInt("ap_segment", -1);
        if (segment < 0) {
            segment = (int) (Math.random() * 100);
            prefs.edit().putInt("ap_segment", segment).apply();
        }
        return segment;
    }

    /** Null when the user has not answered the GDPR consent; events are dropped only on false. */
    public static Boolean getGdprConsent(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.contains("gdpr_consent") ? prefs.getBoolean("gdpr_consent", false) : null;
    }

    /** Null when no filter is set; false drops rule-based cases from event reports. */
    public static Boolean getFilterFlag(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.contains("case_filter") ? prefs.getBoolean("case_filter", true) : null;
    }

    public static boolean isStateFixed(Context context) {
        return prefs(context).getBoolean("state_fixed", false);
    }

    /** Event time corrected by the stored server time offset. */
    public static long getTimestamp(Context context) {
        return System.currentTimeMillis() + getServerTimeOffset(context);
    }

    public static long getServerTimeOffset(Context context) {
        return prefs(context).getLong("server_time_offset", 0L);
    }

    /** True once the first start's topic clean-up has run. */
    public static boolean isInitialized(Context context) {
        SharedPreferences prefs = prefs(context);
        boolean initialized = prefs.getBoolean("event_initialized", false);
        if (!initialized) {
            prefs.edit().putBoolean("event_initialized", true).apply();
        }
        return initialized;
    }

    public static boolean isActiveSent(Context context) {
        return prefs(context).getBoolean("active_sent", false);
    }

    public static void markActiveSent(Context context) {
        prefs(context).edit().putBoolean("active_sent", true).apply();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static ConfigNode loadCaseIdMap(Context context) {
        String json = prefs(context).getString("case_id_map", null);
        if (json != null) {
            try {
                ConfigValue value = ConfigTypeRegistry.parse(json);
                if (value instanceof ConfigNode) {
                    return (ConfigNode) value;
                }
            } catch (ConfigTypeException e) {
                Logger.error("Autopilot", "case id map: " + e.getMessage());
            }
        }
        return new ConfigNode();
    }

    public static void saveCaseIdMap(Context context, ConfigNode caseIdMap) {
        prefs(context).edit().putString("case_id_map", AutopilotConfigUtils.toJson(caseIdMap)).apply();
    }
}
