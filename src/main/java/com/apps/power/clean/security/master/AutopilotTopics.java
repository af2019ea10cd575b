package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Autopilot topics (A/B test switches): values by topic id and key, and user properties that
 * choose the audience. The topic values assigned by the autopilot server are not fetched in this
 * build (the server is an outside service), so a topic value is the one set on this device, kept
 * in "framework_autopilot_topics", or the caller's default.
 */
public final class AutopilotTopics {
    public static Context context;
    public static Context appContext;
    private static final Map<String, String> PROPERTIES = new HashMap<>();

    private AutopilotTopics() {
    }

    private static SharedPreferences topics() {
        Context ctx = context != null ? context : AppContext.getContext();
        return ctx.getSharedPreferences("framework_autopilot_topics", Context.MODE_PRIVATE);
    }

    static void setValue(String topicId, String key, String value) {
        topics().edit().putString(topicId + "/" + key, value).apply();
    }

    private static String getValue(String topicId, String key) {
        try {
            return topics().getString(topicId + "/" + key, null);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getBoolean(String topicId, String key, boolean defaultValue) {
        String value = getValue(topicId, key);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    public static double getDouble(String topicId, String key, double defaultValue) {
        String value = getValue(topicId, key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public static String getString(String topicId, String key, String defaultValue) {
        String value = getValue(topicId, key);
        return value == null ? defaultValue : value;
    }

    /**
     * A user property used to pick the audience of topics (for example "segments").
     */
    public static void setProperty(String name, String value) {
        synchronized (PROPERTIES) {
            PROPERTIES.put(name, value);
        }
        Logger.debug("Autopilot property " + name + " = " + value);
    }

    public static String getProperty(String name) {
        synchronized (PROPERTIES) {
            return PROPERTIES.get(name);
        }
    }

    /**
     * Keeps appContext set and counts the app as active while one of its activities is resumed.
     */
    public static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        private int resumed;

        public ActivityCallbacks() {
            if (appContext == null) {
                appContext = context;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (appContext == null) {
                appContext = activity.getApplicationContext();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (resumed++ == 0) {
                AutopilotState.setActive(activity, true);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumed > 0 && --resumed == 0) {
                AutopilotState.setActive(activity, false);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
