package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.apps.power.super_.clean.security.master.EventDispatcher;
import com.apps.power.super_.clean.security.master.EventReporter;

import java.util.HashSet;

/**
 * The autopilot event tracker of the main process. On the first start after install it marks the
 * user as initialized and sends net.vallara.autopilot.USER_INIT_COMPLETE.
 */
public final class AutopilotTracker {
    private static boolean prepared;
    private static boolean initialized;

    private AutopilotTracker() {
    }

    public static synchronized void prepare() {
        prepared = true;
    }

    public static synchronized void init(Context context) {
        if (!prepared || initialized) {
            return;
        }
        initialized = true;
        AutopilotTopics.appContext = context;
        // Starts the autopilot core: the config of the last run brought up to the bundled default
        // one, its topics, the session monitor, the topic cache and the event queue. The config
        // server is an outside service, so every fetch fails and the local config stays in force.
        ConfigCenter center = ConfigCenter.InstanceHolder.getInstance();
        center.context = context;
        center.configFileName = "autopilot_config.json";
        center.savePath = context.getFilesDir() + "/autopilot/config.json";
        center.defaultConfig = AutopilotConfigUtils.readAsset(context, center.configFileName);
        center.config = AutopilotConfigUtils.read(center.savePath);
        center.upgradeFromAsset();
        center.topicIds = new HashSet<>(center.getTopics().members.keySet());
        center.enabled = ConfigCenter.isSupportLanguages(center.defaultConfig);
        center.applyCustomAudienceProperties();
        center.downloader = new FetchController(center.getConsoleUrl(context));
        NetworkMonitor.getInstance().init(context);
        TopicConfigManager.InstanceHolder.getInstance().init(context);
        EventReporter.SingletonHolder.getInstance().dispatcher = new EventDispatcher(context);
        SharedPreferences prefs = context.getSharedPreferences("framework_autopilot", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("user_init_complete", false)) {
            prefs.edit().putBoolean("user_init_complete", true).apply();
            Logger.event("ACTION_USER_INIT_COMPLETE");
            Intent intent = new Intent("net.vallara.autopilot.USER_INIT_COMPLETE");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public static boolean isUserInitComplete(Context context) {
        return context != null && context.getSharedPreferences("framework_autopilot", Context.MODE_PRIVATE)
                .getBoolean("user_init_complete", false);
    }
}
