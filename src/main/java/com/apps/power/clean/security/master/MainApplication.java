/*
 * Sets up each of the app's processes from one Application class. attachBaseContext copies the
 * listed legacy preference files into PreferenceStore once per install, and createConfig turns
 * base-class features off depending on which process is starting. onCreate initializes Autopilot,
 * hands keep-alive flags and a foreground-notification provider to ProcessGuard, then branches on
 * the process name: the main process gets a crash hook, session tracking, purchase and config
 * receivers and staged idle-time setup, and the ":work" process gets its own staged idle setup of
 * monitors. A StartupTasks job then builds the KitRuntime, starts analytics and fills the many
 * content registries, with different sets for main and ":work". For those two processes, ad-SDK
 * events are also forwarded to analytics and the app locale is kept in step with the saved
 * language preference.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.apps.power.super_.clean.security.master.MemoryBoostExternalContent;
import com.apps.power.super_.clean.security.master.NotificationOrganizerDetailModule;
import com.apps.power.super_.clean.security.master.NotificationOrganizerModule;
import com.apps.power.super_.clean.security.master.RamBoostExternalContent;
import com.tormerio.device.permanent.PermanentService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.autopilot.core.AutopilotProvider;

/**
 * One instance exists per Android process. The same onCreate therefore runs in the main, ":work",
 * ":clean", ":assistant" and ":uninstall_questionnaire" processes, and processName() decides which
 * branches each one takes.
 */
public class MainApplication extends AppContext {
    /**
     * Holds the Application of the current process so static code can reach it. It is null until
     * onCreate assigns it, which includes the whole of attachBaseContext and anything run from
     * inside super.onCreate().
     */
    @SuppressLint("StaticFieldLeak")
    private static MainApplication instance;
    /**
     * Refreshed on every configuration change. In the main and ":work" processes it is also set at
     * the end of onCreate and whenever the saved language preference changes. In other processes
     * it stays null until the first configuration change.
     */
    public Locale locale;
    
    /**
     * Returns the field written in onCreate, so callers running before that point in a process get
     * null.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // Runs immediately after the base context is attached and before any preference work
        // below.
        MultiDexHelper.install(this);
        // On an upgrade the "need upgrade" flag is simply written false, so the migration below is
        // skipped now and on every later start. Otherwise the flag defaults to true, so a fresh
        // process with no record runs the migration once.
        if (AppInfo.isUpgrade()) {
            PreferenceStore.getInstance(base, "MMKV_FILE_UPGRADE_FROM_SHARED_PREF")
                    .putBoolean("MMKV_KEY_NEED_UPGRADE_FROME_SHARED_PREF", false);
        } else {
        // The flag lives in its own preference file, separate from the files being migrated, so
        // reading it does not depend on the migration having run.
        final PreferenceStore newPrefs = PreferenceStore.getInstance(base, "MMKV_FILE_UPGRADE_FROM_SHARED_PREF");
            if (newPrefs.getBoolean("MMKV_KEY_NEED_UPGRADE_FROME_SHARED_PREF", true)) {
        // Every name in the list is passed to PreferenceStore.migrate in a single call. A file
        // left out of this list is not carried over by this path.
        PreferenceStore.migrate(base,
            "optimizer_organizer_user_present",
                "optimizer_security_content",
                "optimizer_battery_over_consumed_external_content",
                "optimizer_game_boost_controller",
                "optimizer_our_app_installed_receiver",
                "optimizer_security_promote_alert",
                "optimizer_vital_notifications_content",
                "optimizer_clipboard_content",
                "optimizer_phone_boost",
                "optimizer_remain_file",
                "optimizer_external_junk_clean_promote_content",
                "optimizer_virus_database_auto_update",
                "optimizer_upgrade_alert",
                "optimizer_browsing_history_external_content",
                "optimizer_auto_booster_content",
                "optimizer_external_control_frequency_utils",
                "optimizer_setting",
                "optimizer_ignore_list",
                "optimizer_app_info_utils",
                "optimizer_pendant_promotion",
                "optimizer_who_steal_data",
                "optimizer_incoming_call_view",
                "optimizer_browsing_history_content",
                "optimizer_security_util",
                "optimizer_message_assistant_content",
                "optimizer_gdpr",
                "optimizer_call_assistant_promote_shown_info",
                "optimizer_junk_clean",
                "optimizer_app_info",
                "optimizer_call_assistant_setting",
                "optimizer_charging_problems_external_content",
                "optimizer_external_memory_boost_promote_content",
                "optimizer_cpu_external_content",
                "optimizer_cpu_cooler",
                "optimizer_data_monitor",
                "optimizer_permission_alert",
                "optimizer_flurry",
                "optimizer_call_assistant_utils",
                "optimizer_boost_promote",
                "optimizer_call_assistant_promote",
                "optimizer_analytics",
                "optimizer_rate_alert",
                "optimizer_file_external_app_lock",
                "optimizer_smart_locker_upgrade",
                "optimizer_security",
                "optimizer_security_external_content",
                "optimizer_unexpected_placements",
                "optimizer_app_lock_theme",
                "optimizer_call_assistant",
                "optimizer_session_end_receiver",
                "optimizer_boost_external_content",
                "optimizer_usage_access_content",
                "optimizer_main_back_launcher_placement",
                "optimizer_charging_remind_click_rate",
                "optimizer_call_assistant_content",
                "rocket_clean_auto_boost",
                "optimizer_screen_state_util",
                "optimizer_smart_locker_utils",
                "optimizer_game_boost",
                "PREF_FILE_NAME_CHARGING_REPORT",
                "optimizer_done_page_interstitial_ad_info",
                "optimizer_charging_report_content",
                "optimizer_call_assistant_permission_content",
                "optimizer_smart_locker_alert",
                "optimizer_call_idle",
                "optimizer_battery_content",
                "optimizer_data_thieves_content",
                "optimizer_external_control_once_a_day_multi_process",
                "optimizer_app_lock",
                "optimizer_external_security_no_check_promote_content",
                "optimizer_game_boost_top",
                "optimizer_clipboard_external_content",
                "optimizer_wallpaper_utils",
                "optimizer_external_notification_organizer_promote_content",
                "optimizer_app_action_utils",
                "optimizer_message_security",
                "optimizer_game_boost_ui",
                "optimizer_security_question",
                "optimizer_toggle_for_flurry",
                "optimizer_app_launch_full_placement",
                "PREF_FILE_EXTERNAL_ADS_UTILS",
                "optimizer_external_data_thieves_promote_content",
                "optimizer_organizer_promote",
                "optimizer_smart_lock_content",
                "optimizer_game_page_popup",
                "optimizer_done_back_main_placement",
                "optimizer_external_cpu_cooler_promote_content",
                "optimizer_security_report",
                "optimizer_app_lock_work",
                "optimizer_battery_too_low_external_content",
                "optimizer_external_control_multi_process",
                "optimizer_permission",
                "optimizer_accessibility_content",
                "optimizer_external_security_never_scan_promote_content",
                "optimizer_main",
                "optimizer_done_page_entrance_cpu_cooler_countdown_view",
                "optimizer_battery_placement_control",
                "optimizer_cpu_promote",
                "optimizer_smart_locker",
                "optimizer_splash",
                "optimizer_battery_monitor",
                "optimizer_external_battery_saver_promote_content",
                "optimizer_iap",
                "optimizer_notification_organizer",
                "optimizer_app_lock_content",
                "optimizer_notification_organizer_content",
                "optimizer_organizer_specific_period",
                "optimizer_one_tap_boost",
                "optimizer_cpu_content",
                "optimizer_memory_content",
                "optimizer_data_thieves_external_content",
                "PREF_FILE_SMART_LOCKER",
                "optimizer_app_lock_ui",
                "optimizer_done_page_alert_placement",
                "optimizer_setting_language",
                "optimizer_battery_saver",
                "optimizer_external_notification_multi_process",
                "optimizer_external_banner_multi_process",
                "optimizer_external_alert_multi_process",
                "optimizer_UserPresent_ClickRateMap",
                "optimizer_UserPresentDelayed_ClickRateMap",
                "optimizer_BatteryLevelChanged_ClickRateMap",
                "optimizer_BatteryStatusChanged_ClickRateMap",
                "optimizer_BatteryDisconnected_ClickRateMap"
            );
                // The flag is cleared only after migrate returns. If migrate throws, the flag
                // stays true and the whole list is tried again on the next process start.
                newPrefs.putBoolean("MMKV_KEY_NEED_UPGRADE_FROME_SHARED_PREF", false);
            }
        }
    }

    /**
     * Builds the base-class Config for the current process. Four features are switched off in
     * every process first, and the per-process branches below then turn more off. A process whose
     * name matches none of the branches keeps the builder defaults apart from those four.
     */
    @Override
    protected final Config createConfig() {
        // Any flag not assigned here keeps whatever default Config.Builder gives it.
        Config.Builder builder = new Config.Builder();
        builder.autoBoostEnabled = false;
        builder.notificationsEnabled = false;
        builder.upgradeEngineEnabled = false;
        builder.networkCheckEnabled = false;
        // Names are compared exactly. For example, "com.example" matches only here, and
        // "com.example:work" falls through to the next branch.
        if (processName().equals(getPackageName())) {
            // In the main process only mainProcessEnabled is turned off, on top of the four shared
            // flags.
            builder.mainProcessEnabled = false;
        } else if (processName().equals(getPackageName() + ":work")) {
            // The ":work" process turns services off but sets mainProcessEnabled true, so it is
            // the only branch that explicitly enables it.
            builder.servicesEnabled = false;
            builder.mainProcessEnabled = true;
        } else if (processName().equals(getPackageName() + ":clean")) {
            // The ":clean" process turns off remote config, services, session tracking, ad
            // loading, timeline and auto start, but leaves push at its default.
            builder.mainProcessEnabled = false;
            builder.remoteConfigEnabled = false;
            builder.servicesEnabled = false;
            builder.sessionTrackingEnabled = false;
            builder.adLoaderEnabled = false;
            builder.timelineEnabled = false;
            builder.autoStartEnabled = false;
        } else if (processName().equals(getPackageName() + ":assistant")) {
            // The ":assistant" branch turns off the same set as ":clean" plus push.
            builder.sessionTrackingEnabled = false;
            builder.adLoaderEnabled = false;
            builder.mainProcessEnabled = false;
            builder.remoteConfigEnabled = false;
            builder.servicesEnabled = false;
            builder.timelineEnabled = false;
            builder.autoStartEnabled = false;
            builder.pushEnabled = false;
        } else if (processName().equals(getPackageName() + ":uninstall_questionnaire")) {
            // The ":uninstall_questionnaire" branch is flag for flag the same as ":assistant". A
            // change meant for both has to be made in both places.
            builder.sessionTrackingEnabled = false;
            builder.adLoaderEnabled = false;
            builder.mainProcessEnabled = false;
            builder.remoteConfigEnabled = false;
            builder.servicesEnabled = false;
            builder.timelineEnabled = false;
            builder.autoStartEnabled = false;
            builder.pushEnabled = false;
        }
        return builder.build();
    }

    @Override
    public final String getConfigFileName() {
        // Returns a fixed asset name that the base class loads its configuration from. Renaming
        // the file requires changing this string.
        return "config-r.ya";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // super runs first so the new configuration is applied before the locale is read back
        // through LanguageUtils.
        super.onConfigurationChanged(newConfig);
        locale = LanguageUtils.getAppLocale();
    }

    @Override
    public void onCreate() {
        // The theme is set before super.onCreate so anything the base class inflates or styles
        // during its own onCreate already sees AppTheme.
        setTheme(R.style.AppTheme);
        super.onCreate();
        new StringBuilder("onCreate(): Process.myPid() = ").append(android.os.Process.myPid())
                .append(", getProcessName() = ").append(processName());
        
        // Assigned after super.onCreate. Code running inside the base class's onCreate that calls
        // getInstance() still gets null.
        instance = this;
        Logger.debug("SafeBox Log AutopilotConfig initialize  :"
                + System.currentTimeMillis());

        // Autopilot is initialized only once per process
        if (AutopilotTopics.context != null) {
            // This branch is taken when some other code in this process has already set
            // AutopilotTopics.context before this onCreate.
            Logger.debug("AutoPilot has inited.");
        } else {
            AutopilotTopics.context = getApplicationContext();
            // The tracker is prepared and then initialized, in that order, and only when
            // AutopilotEnv allows it for this context.
            if (AutopilotEnv.shouldInitTracker(getApplicationContext())) {
                AutopilotTracker.prepare();
                AutopilotTracker.init(getApplicationContext());
            }
            // All three Autopilot holders share the same application context, so they never hold
            // an Activity.
            AutopilotContext.context = AutopilotTopics.context;
            AutopilotEventLogger.context = AutopilotTopics.context;
            // Registered once per process inside this guarded block, so activity callbacks are not
            // added twice.
            registerActivityLifecycleCallbacks(new AutopilotTopics.ActivityCallbacks());
            // The RTOT init call goes through ProviderCalls to the Autopilot provider and happens
            // only when AutopilotEnv permits it.
            if (AutopilotEnv.shouldInitRtot(AutopilotTopics.context)) {
                ProviderCalls.call(AutopilotTopics.context, AutopilotProvider.a(AutopilotTopics.context),
                        "CALL_RTOT_INIT", null);
            }
            // When no config is ready yet, the local config is loaded synchronously first so
            // values exist immediately, and then a remote default config is requested through the
            // provider.
            if (!AutopilotState.isConfigReady(AutopilotTopics.context)) {
                AutopilotState.loadLocalConfig(AutopilotTopics.context);
                ProviderCalls.call(AutopilotTopics.context, AutopilotProvider.a(AutopilotTopics.context),
                        "CALL_REQUEST_REMOTE_CONFIG_DEFAULT", null);
            }
        }

        // Starts the SDK bootstrap in every process, after Autopilot has its context.
        SdkBootstrap.start();

        MainThreadGuard.installMainThreadGuard();

        new StringBuilder("Application.onCreate() getProcessName() = ").append(processName());

        ProxyGuardSettings.ProxyGuardConfig.ConfigHolder configHolder =
                new ProxyGuardSettings.ProxyGuardConfig.ConfigHolder();
        configHolder.config.guardByOreoOptimization = true;
        configHolder.config.guardByAssistantProcess = true;
        configHolder.config.guardByJobSchedule = true;
        configHolder.config.guardByForegroundActivity = true;
        // The holder's config has already been dereferenced by the writes above, so it is non-null
        // from here on.
        ProxyGuardSettings.ProxyGuardConfig proxyGuardConfig = configHolder.config;

        // Supplies ProcessGuard with the notification for its foreground service and with a hook
        // that runs when PermanentService is created.
        PermanentService.NotificationProvider callback = new PermanentService.NotificationProvider() {
            @Override
            public Notification getForegroundNotification() {
                Notification notification = null;
                // Returns null when DeviceUtils does not allow the permanent notification, and the
                // caller receives no notification.
                if (DeviceUtils.isPermanentAllowed(MainApplication.this)) {
                    AnimationHelper animationHelper = AnimationHelper.getInstance();
                    new StringBuilder("getNotification() thread id ").append(Thread.currentThread().getName());
                    // Removes any pending refresh before building and then reposts it 1000 ms out.
                    // At most one refresh stays queued, and each call restarts the one-second
                    // timer.
                    animationHelper.workHandler.removeCallbacks(animationHelper.refreshRunnable);
                    notification = animationHelper.buildNotification();
                    animationHelper.workHandler.postDelayed(animationHelper.refreshRunnable, 1000L);
                    new StringBuilder("getForegroundNotification(), notification = ").append(notification)
                            .append(", process name = ").append(processName());
                }
                return notification;
            }

            @Override
            public void onServiceCreate() {
                EventTracker.logEvent("OptimizerPermanentServiceCreate", true);
                ModuleSwitcher moduleSwitcher = ModuleSwitcher.InstanceHolder.getInstance();
                Context context = MainApplication.this;
                if (!moduleSwitcher.loaded) {
                    if (!AdManager.isAdFree()) {
                        // Set before any registration, so a second service creation in the same
                        // process does not register observers and receivers twice. If ads are
                        // removed, the flag stays false and a later call checks again.
                        moduleSwitcher.loaded = true;
                        AdManager.getInstance().registerPurchaseObserver(
                                new FastFeaturesObserver(moduleSwitcher, new Handler()));
                        context.registerReceiver(new FastFeaturesReceiver(moduleSwitcher),
                                new IntentFilter("hs.app.appsflyer.result"));
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
                        filter.addAction("net.vallara.autopilot.SESSION_START");
                        // The Autopilot receiver is added only while the config is not ready yet.
                        // It listens for config-fetch-finished and session-start.
                        if (!AutopilotState.isConfigReady(getContext())) {
                            context.registerReceiver(new AutopilotReceiver(moduleSwitcher),
                                    filter);
                        }
                        // The app-lock listener replaces any previous lockListener rather than
                        // adding to a list.
                        AppLockController.getInstance().lockListener = new AppLockerListener(moduleSwitcher);
                        // These three switch observers pass false for descendants, so only changes
                        // to the exact switch URI are reported.
                        context.getContentResolver()
                                .registerContentObserver(DeviceUtils.buildSwitchUri(context, "PATH_CALL_REMINDER_SWITCH"),
                                        false, new CallIdleObserver(moduleSwitcher, new Handler()));
                        context.getContentResolver()
                                .registerContentObserver(DeviceUtils.buildSwitchUri(context, "PATH_MESSAGE_REMINDER_SWITCH"),
                                        false, new CallIdleSettingsObserver(moduleSwitcher, new Handler()));
                        context.getContentResolver()
                                .registerContentObserver(DeviceUtils.buildSwitchUri(context, "PATH_CHARGING_REPORT_SWITCH"),
                                        false, new ChargingReportObserver(moduleSwitcher, new Handler()));
                        // Applied after all observers are in place, so a switch change that
                        // happens during the apply is still seen.
                        ModuleSwitcher.applyFastFeatures();
                    }
                }
                // Reads the remote flag with a default of false, so a missing value disables
                // AutoActive.
                if (RemoteConfigReader.getBoolean(false, "Application", "Modules", "AutoActive")) {
                    AutoActiveManager.enable();
                } else {
                    AutoActiveManager.disable();
                }
                // Stays empty unless the remote questionnaire switch is on. In that case it is the
                // localized web address for the saved language and country.
                String uninstallQuestionnaireUrl = "";
                if (RemoteConfigReader.isEnabled("Application", "Questionnaire", "UninstallQuestionnaire", "WhetherShow")) {
                    uninstallQuestionnaireUrl = LanguageUtils.resolveLocalizedString(
                            LanguageUtils.getSavedLanguage(), LanguageUtils.getSavedCountry(),
                            "Application", "Questionnaire", "UninstallQuestionnaire", "WebAddress");
                }
                // Started on every service creation, with the questionnaire URL, which may be
                // empty.
                ServiceStarter.start(PermanentService.class, uninstallQuestionnaireUrl);
            }
        };
        if (proxyGuardConfig != null) {
            // Copies the guard flags into ProcessGuard's static fields. In the code shown,
            // ProcessGuard.start is called only in the ":work" process.
            ProcessGuard.guardByOreoOptimization = proxyGuardConfig.guardByOreoOptimization;
            ProcessGuard.guardByAssistantProcess = proxyGuardConfig.guardByAssistantProcess;
            ProcessGuard.guardByJobSchedule = proxyGuardConfig.guardByJobSchedule;
            ProcessGuard.guardByForegroundActivity = proxyGuardConfig.guardByForegroundActivity;
            ProcessGuard.guardByAlarm = proxyGuardConfig.guardByAlarm;
            ProcessGuard.guardBySyncAdapter = proxyGuardConfig.guardBySyncAdapter;
        }
        // Set in every process, so whichever process starts ProcessGuard uses this provider.
        ProcessGuard.notificationProvider = callback;

        // Debug builds only: checks the launcher icon without loading its pixels.
        if (DebugUtils.isDebug()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without allocating a bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_launcher, options);
            new StringBuilder("options.outHeight:").append(options.outHeight).append(" options.outWidth :")
                    .append(options.outWidth);
            // A width or height of exactly 1 stops debug startup with an AssertionError, while any
            // other size passes. For example, a 1×48 icon fails and a 48×48 icon passes.
            if (options.outHeight == 1 || options.outWidth == 1) {
                throw new AssertionError("PermanentService need ic_launcher.png in mipmap");
            }
        }
        
        // The main-process test ignores case, unlike the exact-match tests used for the other
        // processes.
        if (processName().equalsIgnoreCase(getPackageName())) {
            
            // The previous handler is saved so the new one can hand every crash on to it.
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                
                @Override
                public void uncaughtException(Thread t, Throwable e) {

                    try {
                        // Flushes remote config before the process dies. Any exception from the
                        // flush is swallowed so the saved handler still runs.
                        RemoteConfigLoader.flush(true);
                    } catch (Exception e1) {
                    }
                    defaultExceptionHandler.uncaughtException(t, e);
                }
            });
            
            // Splits users into two segments by versionCode. For example, 499 gives "0-499" and
            // 500 gives "500-999", and any value above 999 also lands in "500-999".
            if (versionCode > 499) {
                AutopilotTopics.setProperty("segments", "500-999");
            } else {
                AutopilotTopics.setProperty("segments", "0-499");
            }

            // Tracks sessions in the main process. Only a change of session id has an effect, and
            // session end does nothing.
            new SessionMonitor(MainApplication.this, new SessionMonitor.SessionListener() {
                @Override
                public void onSessionEnd() {

                }

                @Override
                public void onSessionIdChanged(int newSessionId) {
                    // A repeated id is ignored. A new id is saved and the real-clean flag is
                    // cleared for the new session.
                    if (SessionPrefs.InstanceHolder.getInstance().getSessionId() != newSessionId) {
                        SessionPrefs.InstanceHolder.getInstance().saveSessionId(newSessionId);
                        SessionPrefs.InstanceHolder.getInstance().setRealCleanInCurrentSession(false);
                        // Marks cleaning as valid for the new session only if the last clean
                        // session ended less than 120000 ms ago. For example, 90 s ago gives true
                        // and 150 s ago gives false.
                        if (System.currentTimeMillis() - SessionPrefs.InstanceHolder.getInstance()
                                .getLastCleanSessionEndTime()
                                < 120000L) {
                            SessionPrefs.InstanceHolder.getInstance().setCleanValidInCurrentSession(true);
                        } else {
                            SessionPrefs.InstanceHolder.getInstance().setCleanValidInCurrentSession(false);
                        }
                    }
                }
            }).start(null);


            // The ad-manager init task is posted with postTask rather than run inline, so it
            // happens after the rest of onCreate.
            AdManager adManager = AdManager.getInstance();
            ContentProcessSetup.register(processContext, new ContentProcessListener());
            postTask(new AdManager.InitTask(adManager));

            // The inventory receiver is registered through BroadcastSender for the IAP
            // inventory-updated action.
            BroadcastSender.getInstance(application).register(
                    new AdManager.InventoryReceiver(adManager),
                    new IntentFilter("net.vallara.service.iap.inventory_did_update"));
            // These helpers are created eagerly in the main process so later callers find them
            // already constructed.
            AccessibilityHelper.instance = new AccessibilityHelper();
            PermissionAlertHelper.getInstance();
            // One receiver handles four actions: session start, session end, config load finished
            // and the attribution result. Session end has no branch below and is ignored.
            IntentFilter filter = new IntentFilter();
            filter.addAction("hs.app.session.SESSION_START");
            filter.addAction("hs.app.session.SESSION_END");
            filter.addAction("hs.commons.config.CONFIG_LOAD_FINISHED");
            filter.addAction("hs.app.appsflyer.result");
            // The receiver runs on this lowest-priority thread instead of the main thread, so a
            // Handler created with no arguments inside onReceive is bound to this thread's looper.
            HandlerThread handlerThread =
                    new HandlerThread("mainProcessHandlerThread", android.os.Process.THREAD_PRIORITY_LOWEST);
            handlerThread.start();
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    // On each session start: update the stored remove-ads flag, sync purchases,
                    // record or check the purchased product id, and log start events.
                    if ("hs.app.session.SESSION_START".equals(intent.getAction())) {
                        AdManager adManager = AdManager.getInstance();
                        // The key read and written below lives in the "optimizer_iap" preference
                        // file.
                        final PreferenceStore prefs =
                                PreferenceStore.getInstance(getContext(), "optimizer_iap");
                        // If any of the eight products is VERIFIED, the first branch runs. If all
                        // eight are NONE, the second branch runs. A mix without any VERIFIED
                        // product, such as one pending and the rest NONE, touches neither branch.
                        if (IapProduct.PurchaseState.VERIFIED
                                == IapManager.getInstance().getPurchaseState(AdManager.ANNUAL_PRODUCT_ID)
                                || IapProduct.PurchaseState.VERIFIED
                                == IapManager.getInstance().getPurchaseState(AdManager.QUARTERLY_PRODUCT_ID)
                                || IapProduct.PurchaseState.VERIFIED
                                == IapManager.getInstance().getPurchaseState(AdManager.MONTHLY_PRODUCT_ID)
                                || IapProduct.PurchaseState.VERIFIED
                                == IapManager.getInstance().getPurchaseState(AdManager.MONTHLY_FREE_PRODUCT_ID)
                                || IapProduct.PurchaseState.VERIFIED
                                == IapManager.getInstance().getPurchaseState(AdManager.QUARTERLY_FREE_PRODUCT_ID)
                               || IapProduct.PurchaseState.VERIFIED
                                == IapManager.getInstance().getPurchaseState(AdManager.ANNUAL_FREE_PRODUCT_ID)
                                || IapProduct.PurchaseState.VERIFIED
                                == IapManager.getInstance().getPurchaseState(AdManager.LIFETIME_FREE_PRODUCT_ID)
                                || IapProduct.PurchaseState.VERIFIED
                                == IapManager.getInstance().getPurchaseState(AdManager.LIFETIME_PRODUCT_ID)) {
                            // Only acts when the stored flag is not already true.
                            if (!prefs.getBoolean("PREF_KEY_HAVE_PURCHASED_REMOVE_ADS_PRODUCT", false)) {
                                prefs.putBoolean(
                                        "PREF_KEY_HAVE_PURCHASED_REMOVE_ADS_PRODUCT", true);
                                prefs.remove("PREF_KEY_HAVE_PURCHASED_REMOVE_ADS_PRODUCT");

                            }
                        } else if (IapProduct.PurchaseState.NONE
                                == IapManager.getInstance().getPurchaseState(AdManager.ANNUAL_PRODUCT_ID)

                                && IapProduct.PurchaseState.NONE
                                == IapManager.getInstance().getPurchaseState(AdManager.QUARTERLY_PRODUCT_ID)
                                && IapProduct.PurchaseState.NONE
                                == IapManager.getInstance().getPurchaseState(AdManager.MONTHLY_PRODUCT_ID)
                                && IapProduct.PurchaseState.NONE
                                == IapManager.getInstance().getPurchaseState(AdManager.MONTHLY_FREE_PRODUCT_ID)
                                && IapProduct.PurchaseState.NONE
                                == IapManager.getInstance().getPurchaseState(AdManager.QUARTERLY_FREE_PRODUCT_ID)
                                && IapProduct.PurchaseState.NONE
                                == IapManager.getInstance().getPurchaseState(AdManager.ANNUAL_FREE_PRODUCT_ID)
                                && IapProduct.PurchaseState.NONE
                                == IapManager.getInstance().getPurchaseState(AdManager.LIFETIME_FREE_PRODUCT_ID)
                                && IapProduct.PurchaseState.NONE
                                == IapManager.getInstance().getPurchaseState(AdManager.LIFETIME_PRODUCT_ID)) {
                            // Only acts when the stored flag is currently true.
                            if (prefs.getBoolean("PREF_KEY_HAVE_PURCHASED_REMOVE_ADS_PRODUCT", false)) {
                                prefs.putBoolean(
                                        "PREF_KEY_HAVE_PURCHASED_REMOVE_ADS_PRODUCT", false);
                                prefs.remove("PREF_KEY_HAVE_PURCHASED_REMOVE_ADS_PRODUCT");

                            }
                        }
                        // Queued on AdManager's handler after the flag handling above, so it runs
                        // after these preference writes.
                        adManager.handler.post(new AdManager.PurchaseSyncTask(adManager));

                        // An empty string means no product id has been recorded yet.
                        String purchasedProductId =
                                PreferenceStore.getInstance(getContext(), "optimizer_iap")
                                        .getString(
                                                "PREF_KEY_HAVE_PURCHASED_PRODUCT_ID", "");
                        // With nothing recorded, the first VERIFIED product is stored, checked in
                        // the order lifetime, annual, quarterly, monthly, monthly-free. The other
                        // three free products are not checked, so they are never recorded here.
                        if (purchasedProductId.length() <= 0) {
                            if (IapProduct.PurchaseState.VERIFIED
                                    == IapManager.getInstance().getPurchaseState(
                                    AdManager.LIFETIME_PRODUCT_ID)) {
                                PreferenceStore.getInstance(getContext(),
                                        "optimizer_iap").putString(
                                        "PREF_KEY_HAVE_PURCHASED_PRODUCT_ID",
                                        AdManager.LIFETIME_PRODUCT_ID);

                            } else if (IapProduct.PurchaseState.VERIFIED
                                    == IapManager.getInstance().getPurchaseState(AdManager.ANNUAL_PRODUCT_ID)) {
                                PreferenceStore.getInstance(getContext(),
                                        "optimizer_iap").putString(
                                        "PREF_KEY_HAVE_PURCHASED_PRODUCT_ID",
                                        AdManager.ANNUAL_PRODUCT_ID);
                            } else if (IapProduct.PurchaseState.VERIFIED
                                    == IapManager.getInstance().getPurchaseState(
                                    AdManager.QUARTERLY_PRODUCT_ID)) {
                                PreferenceStore.getInstance(getContext(),
                                        "optimizer_iap").putString(
                                        "PREF_KEY_HAVE_PURCHASED_PRODUCT_ID",
                                        AdManager.QUARTERLY_PRODUCT_ID);
                            } else if (IapProduct.PurchaseState.VERIFIED
                                    == IapManager.getInstance().getPurchaseState(AdManager.MONTHLY_PRODUCT_ID)) {
                                PreferenceStore.getInstance(getContext(),
                                        "optimizer_iap").putString(
                                        "PREF_KEY_HAVE_PURCHASED_PRODUCT_ID",
                                        AdManager.MONTHLY_PRODUCT_ID);
                            } else if (IapProduct.PurchaseState.VERIFIED
                                    == IapManager.getInstance().getPurchaseState(AdManager.MONTHLY_FREE_PRODUCT_ID)) {
                                PreferenceStore.getInstance(getContext(),
                                        "optimizer_iap").putString(
                                        "PREF_KEY_HAVE_PURCHASED_PRODUCT_ID",
                                        AdManager.MONTHLY_FREE_PRODUCT_ID);
                                // Only the monthly-free branch also calls purchaseSync after
                                // recording the id.
                                AdManager.purchaseSync();
                            }
                        } else {
                            // With an id recorded, a renew failure is logged only when that same
                            // product is no longer VERIFIED. Ids that match none of the five
                            // listed products log nothing.
                            if (purchasedProductId.equals(AdManager.LIFETIME_PRODUCT_ID) &&
                                    IapProduct.PurchaseState.VERIFIED
                                            != IapManager.getInstance().getPurchaseState(
                                            AdManager.LIFETIME_PRODUCT_ID)) {
                                EventTracker.logEvent("RemoveAds_Renew_Failed",
                                        "PurchaseType", "Lifetime");
                            } else if (purchasedProductId.equals(AdManager.ANNUAL_PRODUCT_ID) &&
                                    IapProduct.PurchaseState.VERIFIED
                                            != IapManager.getInstance().getPurchaseState(
                                            AdManager.ANNUAL_PRODUCT_ID)) {
                                EventTracker.logEvent("RemoveAds_Renew_Failed",
                                        "PurchaseType", "Annual");

                            } else if (purchasedProductId.equals(AdManager.QUARTERLY_PRODUCT_ID) &&
                                    IapProduct.PurchaseState.VERIFIED
                                            != IapManager.getInstance().getPurchaseState(
                                            AdManager.QUARTERLY_PRODUCT_ID)) {
                                EventTracker.logEvent("RemoveAds_Renew_Failed",
                                        "PurchaseType", "Quarterly");

                            } else if (purchasedProductId.equals(AdManager.MONTHLY_PRODUCT_ID) &&
                                    IapProduct.PurchaseState.VERIFIED
                                            != IapManager.getInstance().getPurchaseState(
                                            AdManager.MONTHLY_PRODUCT_ID)) {
                                EventTracker.logEvent("RemoveAds_Renew_Failed",
                                        "PurchaseType", "Monthly");

                            } else if (purchasedProductId.equals(AdManager.MONTHLY_FREE_PRODUCT_ID) &&
                                    IapProduct.PurchaseState.VERIFIED
                                            != IapManager.getInstance().getPurchaseState(
                                            AdManager.MONTHLY_FREE_PRODUCT_ID)) {
                                EventTracker.logEvent("RemoveAds_Renew_Failed",
                                        "PurchaseType", "MonthlyFree");
                            }
                        }

                        // Logged on every session start, whatever the purchase state.
                        Analytics.logEvent("App_Opened");

                        Map<String, String> map = new HashMap<>();

                        // The referrer fields are copied as they are, so the map may hold whatever
                        // ReferrerInfo returns for an unattributed install.
                        ReferrerInfo.Result referrerInfo = ReferrerInfo.get();
                        map.put("IsDefault", String.valueOf(referrerInfo.isDefault));
                        String installMode = "UNKNOWN";
                        // Any install mode other than ORGANIC or NON_ORGANIC is reported as
                        // "UNKNOWN".
                        switch (referrerInfo.installMode) {
                            case ORGANIC:
                                installMode = "ORGANIC";
                                break;
                            case NON_ORGANIC:
                                installMode = "NON_ORGANIC";
                                break;
                            default:
                                break;
                        }
                        map.put("InstallMode", installMode);
                        map.put("MediaSource", referrerInfo.mediaSource);
                        map.put("CampaignName", referrerInfo.campaignName);
                        map.put("CampaignID", referrerInfo.campaignId);
                        // Falls back to "" when no referrer was ever saved by the install
                        // receiver.
                        map.put("ReferrerString", PreferenceStore.getInstance(getContext(),
                                "optimizer_our_app_installed_receiver").getString("REFERRER", ""));

                        EventTracker.logEvent("App_Started", true, map);
                        
                        // Waits 10 s on the receiver's handler thread and then starts the delayed
                        // tasks on a separate minimum-priority thread, so they do not run on that
                        // handler thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Thread delayedTasksThread = new Thread(new DelayedTasks.Worker());
                                delayedTasksThread.setPriority(Thread.MIN_PRIORITY);
                                delayedTasksThread.start();
                            }
                        }, 10000L);



                    } else if ("hs.commons.config.CONFIG_LOAD_FINISHED".equals(intent.getAction())) {
                        // Runs on a new thread for each config-load-finished broadcast.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The segment is logged once per install. The flag is set only
                                // when the segment name is non-empty, so an empty name is retried
                                // on the next config load.
                                if (!PreferenceStore.getInstance(context,
                                        "optimizer_flurry").getBoolean(
                                        "PREF_KEY_RECORDED_SEGMENT", false)) {
                                    String segmentName = RemoteConfigReader.getString("",
                                            "SegmentName");
                                    if (!TextUtils.isEmpty(segmentName)) {
                                        EventTracker.logEvent("User_Plan_" + segmentName);
                                        PreferenceStore.getInstance(context,
                                                "optimizer_flurry").putBoolean(
                                                "PREF_KEY_RECORDED_SEGMENT", true);
                                    }
                                }
                            }
                        }).start();
                    } else if ("hs.app.appsflyer.result".equals(intent.getAction())) {
                        // The logged event falls back to "Unknown" when the user level is missing,
                        // while the Autopilot property falls back to "default".
                        EventTracker.logEvent("UserLevel", "Name",
                                RemoteConfigReader.getString("Unknown", "Application", "UserLevel"));
                        AutopilotTopics.setProperty("user_level",
                                RemoteConfigReader.getString("default", "Application", "UserLevel"));
                    }
                }
            }, filter, ReceiverPermissions.get(this), new Handler(handlerThread.getLooper()));
            // On upgrade, the old-smart-locker flag is written false.
            if (AppInfo.isUpgrade()) {
                PreferenceStore.getInstance(application, "optimizer_smart_locker_upgrade")
                        .putBoolean("PREF_KEY_IS_UPGRADED_FROM_OLD_SMART_LOCKER", false);
            }

            // Touching the singleton here creates ModuleSwitcher before AdsManager is initialized.
            ModuleSwitcher.InstanceHolder.getInstance();
            AdsManager.InstanceHolder.getInstance().init(this);
            
            // Main-thread startup work is spread over idle moments, one step per idle call.
            // Returning true keeps the handler registered for the next step, and the default case
            // returns false to remove it after two steps.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                private int stepIndex = 0;
                @Override
                public boolean queueIdle() {
                    switch (stepIndex) {
                        case 0:
                            AppInfoLookup.AppInfoSource.init();
                            ++stepIndex;
                            return true;
                        case 1:
                            if (AppInfo.isUpgrade()) {
                                // On upgrade, the external-ads new-user flag is set true at the
                                // second idle moment.
                                PreferenceStore.getInstance(getContext(), "PREF_FILE_EXTERNAL_ADS_UTILS")
                                        .putBoolean("PREF_KEY_IS_EXTERNAL_ADS_NEW_USER", true);
                            }
                            ++stepIndex;
                            return true;
                        default:
                            return false;
                    }
                }
            });
            // On upgrade, the installation date is overwritten with the current time.
            if (AppInfo.isUpgrade()) {
                PreferenceStore.getInstance(application, "optimizer_app_info")
                        .putLong("PREF_KEY_INSTALLATION_DATE", System.currentTimeMillis());
            }
            // A token that is already available is reported now, and the observer below catches
            // any token that arrives later.
            CloudMessageManager cloudMessageManager = CloudMessageManager.getInstance();
            String token = PushService.getDeviceToken();
            if (!TextUtils.isEmpty(token)) {
                cloudMessageManager.onTokenReceived(token);
            }
            EventListener tokenListener = cloudMessageManager.tokenListener;
            PushService.getInstance().eventHub.addObserver(
                    "hs.app.push.DEVICETOKEN_RECEIVED",
                    tokenListener);

            // Push message delivery is wired to the cloud message manager through the EventBus.
            EventBus.register("hs.app.push.MSG_RECEIVED", cloudMessageManager.pushReceivedListener);
        } else if (processName().equals(getPackageName() + ":work")) {
            // Same idle-time pattern for ":work". Steps 0–13 each create or start one component,
            // and the fifteenth call returns false and removes the handler. Step 13 refreshes the
            // detector created in step 7, so their order matters.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                private int stepIndex = 0;
                @Override
                public boolean queueIdle() {
                    switch (stepIndex) {
                        case 0:
                            AppInfoLookup.AppInfoSource.init();
                            ++stepIndex;
                            return true;
                        case 1:
                            BatteryMonitor.InstanceHolder.getInstance();
                            ++stepIndex;
                            return true;
                        case 2:
                            ChargingReportManager.SingletonHolder.getInstance();
                            ++stepIndex;
                            return true;

                        case 3:
                            NotificationOrganizerBar.getInstance();
                            ++stepIndex;

                            return true;
                        case 4:
                            PackageChangeTracker.InstanceHolder.getInstance();
                            ++stepIndex;
                            return true;
                        case 5:
                            AppLockController.getInstance();
                            ++stepIndex;
                            return true;
                        case 6:
                            AppLockThemeManager.getInstance();
                            ++stepIndex;
                            return true;
                        case 7:
                            ForegroundAppDetector.InstanceHolder.getInstance();

                            ++stepIndex;
                            return true;
                        case 8:
                            // The call blocker is created only if call assistant is enabled at
                            // that idle moment. Enabling it later does not create it through this
                            // path.
                            if (CallAssistantUtils.isCallAssistantEnabled()) {
                                IncomingCallBlocker.Holder.getInstance();
                            }
                            ++stepIndex;
                            return true;

                        case 9:
                            // Only on API level 25 and below, an app scan with a null argument is
                            // posted 1000 ms later on the main looper.
                            if (Build.VERSION.SDK_INT <= 25) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppScanner.ScannerInstance.getInstance().scan(null);
                                    }
                                }, 1000L);

                            }
                            ++stepIndex;
                            return true;
                        case 10:
                            AppLockManager.init();
                            ++stepIndex;
                            return true;
                        case 11:
                            NotificationOrganizerMonitor.instance = new NotificationOrganizerMonitor();
                            ++stepIndex;
                            return true;
                        case 12:
                            ContentDispatcher.getInstance();
                            ++stepIndex;
                            return true;
                        case 13:
                            ForegroundAppDetector.InstanceHolder.getInstance().refresh();
                            ++stepIndex;
                            return true;
                        default:
                            return false;
                    }
                }
            });
            // As in the main process, ModuleSwitcher is created before AdsManager is initialized.
            ModuleSwitcher.InstanceHolder.getInstance();
            AdsManager.InstanceHolder.getInstance().init(this);
            // On upgrade, the call-assistant no-potential-user flag is set true.
            if (AppInfo.isUpgrade()) {
                PreferenceStore.getInstance(application, "optimizer_call_assistant_utils")
                        .putBoolean("PREF_KEY_CALL_ASSISTANT_NO_POTENTIAL_USER", true);
            }
            // Logs a fixed set of setting values once the Autopilot user init completes. No
            // handler is given, so it runs on the main thread.
            IntentFilter filter = new IntentFilter();
            filter.addAction("net.vallara.autopilot.USER_INIT_COMPLETE");
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Guards against a null intent and checks the action again even though the
                    // filter holds only that action.
                    if (intent != null && TextUtils.equals(intent.getAction(),
                            "net.vallara.autopilot.USER_INIT_COMPLETE")) {
                        EventTracker.logEvent("App_Exit_Ad_Show_Probability", "Probability", "0");
                        EventTracker.logEvent("Splash_Ad_Show_Probability", "Probability", "0");
                        EventTracker.logEvent("Before_and_After_done_Ad_Show_Probability", "Probability", "0");
                        EventTracker.logEvent("Notification_Ad_Show_Probability", "Probability", "0");
                        EventTracker.logEvent("AutoBoost_Interval_Time", "Interval_Time", "30");
                        EventTracker.logEvent("If_AutoBoost_On", "If_On", "true");
                    }
                }
            }, filter);
            }
        
        // Submitted in every process, including ":clean" and the others. It builds the KitRuntime,
        // starts analytics and then registers content for the main or ":work" process.
        StartupTasks.submit(new StartupTasks.Task() {
            @Override
            public void run() {
                // A new builder starts with no kits, executor, handler, logger, app id or
                // callback, and the checks below fill the gaps.
                KitRuntime.Builder kitBuilder = new KitRuntime.Builder(MainApplication.this);
                KitModule[] kits = {new AnalyticsKit()};
                // Always passes on a fresh builder. It stops kits from being set twice.
                if (kitBuilder.kits != null) {
                    throw new IllegalStateException("Kits already set.");
                }
                kitBuilder.kits = kits;
                PriorityExecutor executor = PriorityExecutor.create();
                // A null executor from create() is an IllegalArgumentException, not a reason to
                // fall back.
                if (executor == null) {
                    throw new IllegalArgumentException("PriorityThreadPoolExecutor must not be null.");
                }
                if (kitBuilder.executor != null) {
                    throw new IllegalStateException("PriorityThreadPoolExecutor already set.");
                }
                kitBuilder.executor = executor;
                // Fallback to the default executor when none is set.
                if (kitBuilder.executor == null) {
                    kitBuilder.executor = PriorityExecutor.createDefault();
                }
                // The callback handler is bound to the main looper whatever thread this task runs
                // on.
                if (kitBuilder.mainHandler == null) {
                    kitBuilder.mainHandler = new Handler(Looper.getMainLooper());
                }
                if (kitBuilder.logger == null) {
                    // The no-argument logger is used for debuggable builds and the byte-argument
                    // logger otherwise.
                    if (kitBuilder.debuggable) {
                        kitBuilder.logger = new KitLogger();
                    } else {
                        kitBuilder.logger = new KitLogger((byte) 0);
                    }
                }
                // With no app id, the package name is used.
                if (kitBuilder.appId == null) {
                    kitBuilder.appId = kitBuilder.context.getPackageName();
                }
                if (kitBuilder.initCallback == null) {
                    kitBuilder.initCallback = InitCallback.NONE;
                }
                // With kits set, mapKits builds the map from the list, and the empty-map branch
                // covers a null kits array.
                Map kitMap;
                if (kitBuilder.kits == null) {
                    kitMap = new HashMap<>();
                } else {
                    kitMap = KitRuntime.mapKits(Arrays.asList(kitBuilder.kits));
                }
                // The identity manager receives the kit map's values and the builder's install id
                // as they are.
                IdentityManager identityManager = new IdentityManager(kitBuilder.context, kitBuilder.appId,
                        kitBuilder.installId, kitMap.values());
                // The runtime is installed before EventTracker and Analytics are initialized, so
                // both can find it.
                KitRuntime.install(new KitRuntime(kitBuilder.context, kitMap, kitBuilder.executor,
                        kitBuilder.mainHandler, kitBuilder.logger, kitBuilder.debuggable, kitBuilder.initCallback,
                        identityManager));

                EventTracker.init();
                Analytics.init();
                // Firebase collection is turned on only in the main and ":work" processes. The
                // other processes only get the kit runtime and analytics init above.
                if (AppContext.processName().equalsIgnoreCase(getPackageName())
                        || AppContext.processName().equals(getPackageName() + ":work")) {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainApplication.this);
                    mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                }

                if (AppContext.processName().equalsIgnoreCase(getPackageName())) {
                    // AdManager.init runs here and again at the end of this branch.
                    AdManager.getInstance().init();
                    CloudMessageManager cloudMessageManager = CloudMessageManager.getInstance();
                    // Records the GDPR grant. A token report held back earlier is sent now, and
                    // the pending flag is cleared before the report.
                    cloudMessageManager.prefs.putBoolean("PREF_KEY_GDRP_GRANTED", true);
                    if (cloudMessageManager.pendingTokenReport) {
                        cloudMessageManager.pendingTokenReport = false;
                        cloudMessageManager.reportToken();
                    }
                    NotificationOrganizerModule sharedModule = new NotificationOrganizerModule();
                    AppLockModule appLockModule = new AppLockModule();
                    AppLockContentPlacement appLockContentPlacement = new AppLockContentPlacement();
                    UsageAccessPromotion usageAccessPromotion = new UsageAccessPromotion();
                    OrganizerContentPromoter organizerContentPromoter = new OrganizerContentPromoter();
                    CallAssistantContentCreator callAssistantContentCreator =
                            new CallAssistantContentCreator();

                    // Registers the smart-lock content creators in this order.
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(appLockModule);
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(new BatteryContentFactory());
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(new MemoryContentFactory());
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(new CpuContentRule());
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(new ClipboardContentCreator());
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(new BrowsingHistoryContentCreator());
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(new SmartLockPromoFactory());
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(new ExternalJunkContentCreator());
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(new NotificationOrganizerModule());
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(new NotificationOrganizerDetailModule());
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(new DataThievesContentCreator());
                    SmartLockCreatorRegistry.getInstance().registerContentCreator3(new VitalNotificationContentCreator());

                    // The same promoter, app-lock and usage-access objects are added as card
                    // listeners and also registered with the done-back and main-back holders
                    // below.
                    CardListenerRegistry.InstanceHolder.getInstance().addListener(callAssistantContentCreator);
                    CardListenerRegistry.InstanceHolder.getInstance().addListener(organizerContentPromoter);
                    CardListenerRegistry.InstanceHolder.getInstance().addListener(appLockContentPlacement);
                    CardListenerRegistry.InstanceHolder.getInstance().addListener(usageAccessPromotion);

                    DoneBackMainContentHolder.InstanceHolder.getInstance().registerContent(organizerContentPromoter);
                    DoneBackMainContentHolder.InstanceHolder.getInstance().registerContent(appLockContentPlacement);
                    DoneBackMainContentHolder.InstanceHolder.getInstance().registerContent(usageAccessPromotion);
                    // The three rate-alert cards and the external alert are registered only with
                    // the done-back holder.
                    DoneBackMainContentHolder.InstanceHolder.getInstance().registerContent(new MemoryBoostRateAlertRule());
                    DoneBackMainContentHolder.InstanceHolder.getInstance().registerContent(new CpuCoolerRateAlertCard());
                    DoneBackMainContentHolder.InstanceHolder.getInstance().registerContent(new BatteryRateAlert());
                    DoneBackMainContentHolder.InstanceHolder.getInstance().registerContent(new ExternalAlertContent());

                    MainBackLauncherHolder.InstanceHolder.getInstance().registerContent(organizerContentPromoter);
                    MainBackLauncherHolder.InstanceHolder.getInstance().registerContent(appLockContentPlacement);
                    MainBackLauncherHolder.InstanceHolder.getInstance().registerContent(usageAccessPromotion);

                    // The shared organizer module is also added to the app-lock intruder-selfie
                    // modules and to the done-page creators.
                    AppLockModuleRegistry.getInstance().intruderSelfieModules.add(sharedModule);
                    DonePageCreatorRegistry.getInstance().registerContentCreator2(sharedModule);
                    DonePageCreatorRegistry.getInstance().registerContentCreator2(new MessageAssistantContentCreator());
                    DonePageCreatorRegistry.getInstance().registerContentCreator2(new AutoBoosterContentRule());
                    DonePageCreatorRegistry.getInstance().registerContentCreator2(appLockModule);
                    DonePageCreatorRegistry.getInstance().registerContentCreator2(new ChargingReportModule());

                    // Done-page card producers are registered in this order.
                    DonePageListProvider.getInstance().registerProducer(new AppLockDoneCardFactory());
                    DonePageListProvider.getInstance().registerProducer(new BatterySaverCardFactory());
                    DonePageListProvider.getInstance().registerProducer(new AutoBoosterDoneCardFactory());
                    DonePageListProvider.getInstance().registerProducer(new CpuCoolerCardFactory());
                    DonePageListProvider.getInstance().registerProducer(new DataMonitorCardFactory());
                    DonePageListProvider.getInstance().registerProducer(new DoneCardAdProviderFactory());
                    DonePageListProvider.getInstance().registerProducer(new DeviceCardFactory());
                    DonePageListProvider.getInstance().registerProducer(new JunkCardFactory());
                    DonePageListProvider.getInstance().registerProducer(new OrganizerCardFactory());
                    DonePageListProvider.getInstance().registerProducer(new OrganizerDetailCardFactory());
                    DonePageListProvider.getInstance().registerProducer(new MemoryBoosterCardProvider());
                    DonePageListProvider.getInstance().registerProducer(new SecurityDoneCardFactory());
                    DonePageListProvider.getInstance().registerProducer(new ScanFileCardFactory());

                    IssueRepository.Holder.getInstance().registerIssue(new AppLockIssueProvider());
                    IssueRepository.Holder.getInstance().registerIssue(new BrowsingHistoryIssueFactory());
                    IssueRepository.Holder.getInstance().registerIssue(new CallAssistantCardFactory());
                    IssueRepository.Holder.getInstance().registerIssue(new ClipboardIssueFactory());
                    IssueRepository.Holder.getInstance().registerIssue(new RealTimeProtectionIssueFactory());
                    IssueRepository.Holder.getInstance().registerIssue(new MessageAssistantCardFactory());
                    IssueRepository.Holder.getInstance().registerIssue(new AutoBoosterCardFactory());
                    IssueRepository.Holder.getInstance().registerIssue(new ChargingReportCardSpec());

                    IssueRepository.Holder.getInstance().registerIssue(new AppLockSafeCardProvider());
                    IssueRepository.Holder.getInstance().registerIssue(new BrowsingHistoryCardFactory());
                    IssueRepository.Holder.getInstance().registerIssue(new RealTimeProtectionCardFactory());
                    IssueRepository.Holder.getInstance().registerIssue(new ClipboardCardFactory());
                    IssueRepository.Holder.getInstance().registerIssue(new SafeCardSpec());

                    // Each call builds a new list of sections, so the settings screen gets fresh
                    // item objects every time. Section order here is the order returned.
                    SettingsSectionsManager.getInstance().sectionsProvider = new SettingsSectionsManager.SectionsProvider() {
                        @Override
                        public List<Section> getSections() {
                            List<Section> sections = new ArrayList<>();

                            Section reminder = new Section(R.string.general_settings_call_reminder);
                            reminder.addItem(new CallReminderSwitchCreator());
                            reminder.addItem(new BlockReminderSwitchCreator());
                            reminder.addItem(new MessageReminderSwitchCreator());
                            sections.add(reminder);

                            Section phoneClean = new Section(R.string.phone_clean_settings_section_title);
                            phoneClean.addItem(new PowerToggleItemBinder());
                            phoneClean.addItem(new BatteryToggleItem());
                            phoneClean.addItem(new ScanSettingsItem());
                            sections.add(phoneClean);

                            Section customizeSettings = new Section(R.string.phone_setting_customize_settings_section_title);
                            customizeSettings.addItem(new ScanCardType());
                            customizeSettings.addItem(new SwitchCardType());
                            customizeSettings.addItem(new ToggleCardType());
                            customizeSettings.addItem(new SettingsLinkCardType());
                            customizeSettings.addItem(new PermissionPromptCardType());
                            sections.add(customizeSettings);

                            Section memoryBoostToggle = new Section(R.string.free_up_ram_title);
                            memoryBoostToggle.addItem(new MemoryBoostSwitch());
                            memoryBoostToggle.addItem(new MemoryBoostHint());
                            memoryBoostToggle.addItem(new MemoryBoostToggle());
                            sections.add(memoryBoostToggle);

                            Section startUp = new Section(R.string.dashboard_menu_settings);
                            startUp.addItem(new AutoBoostCardFactory());
                            startUp.addItem(new OrganizerItem());
                            sections.add(startUp);

                            Section scheduledScan = new Section(R.string.charging_screen_setting_title);
                            scheduledScan.addItem(new SettingsCardProvider());
                            sections.add(scheduledScan);

                            // This section and "other" are built with the two-argument constructor
                            // with false.
                            Section chargingScreenSection = new Section(R.string.charging_screen, false);
                            chargingScreenSection.addItem(new ChargingReportItemAdapter());
                            chargingScreenSection.addItem(new ScreenLockToggleCard());
                            chargingScreenSection.addItem(new SmartLockToggleCard());
                            sections.add(chargingScreenSection);

                            Section other = new Section(R.string.other_title, false);
                            other.addItem(new CrashReportCard());
                            sections.add(other);

                            Section about = new Section(R.string.settings_group_about);
                            about.addItem(new ThemeItem());
                            about.addItem(new FeedbackItem());
                            about.addItem(new AboutItem());
                            sections.add(about);

                            return sections;
                        }
                    };

                    // 10 s after this task runs, main-process feature listeners are registered
                    // unless ModuleSwitcher was already loaded by the service hook or ads are
                    // removed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ModuleSwitcher moduleSwitcher = ModuleSwitcher.InstanceHolder.getInstance();
                            Context context = getContext();
                            if (!moduleSwitcher.loaded) {
                                if (!AdManager.isAdFree()) {
                                    // Set before registering, for the same reason as in
                                    // onServiceCreate.
                                    moduleSwitcher.loaded = true;
                                    AdManager.getInstance().registerPurchaseObserver(
                                            new MainFeaturesObserver(moduleSwitcher, new Handler()));
                                    IntentFilter filter = new IntentFilter();
                                    filter.addAction("hs.app.appsflyer.result");
                                    filter.addAction("hs.app.session.SESSION_START");
                                    context.registerReceiver(new SessionBroadcastReceiver(moduleSwitcher), filter);
                                    ModuleSwitcher.applyMainFeatures();
                                    // These two observers pass true for descendants, so changes
                                    // under each switch URI are reported too.
                                    context.getContentResolver()
                                            .registerContentObserver(
                                                    DeviceUtils.buildSwitchUri(getContext(), "PATH_SMART_CHARGING_SWITCH"),
                                                    true, new SmartLockerObserver(moduleSwitcher, new Handler()));
                                    context.getContentResolver()
                                            .registerContentObserver(
                                                    DeviceUtils.buildSwitchUri(getContext(), "PATH_SMART_LOCK_SWITCH"),
                                                    true, new SmartLockerSettingsObserver(moduleSwitcher, new Handler()));
                                }
                            }
                        }
                    }, 10000L);
                    AdManager.getInstance().init();
                } else if (AppContext.processName().equals(getPackageName() + ":work")) {
                    NotificationOrganizerModule sharedModule = new NotificationOrganizerModule();
                    UsageAccessPromoteRule workModule = new UsageAccessPromoteRule();
                    AppLockModule appLockModule = new AppLockModule();

                    // The same three objects go into both ExternalContentHolder and
                    // ModuleRegistry.
                    ExternalContentHolder.getInstance().registerContent(appLockModule);
                    ExternalContentHolder.getInstance().registerContent(sharedModule);
                    ExternalContentHolder.getInstance().registerContent(workModule);

                    ModuleRegistry.getInstance().addModule(sharedModule);
                    ModuleRegistry.getInstance().addModule(appLockModule);
                    ModuleRegistry.getInstance().addModule(workModule);

                    AppLockPlacement.getInstance().registerModule(sharedModule);
                    AppLockPlacement.getInstance().registerModule(new MemoryContentRule());
                    AppLockPlacement.getInstance().registerModule(new CpuContentRule());

                    // Promotion cards are added directly to the registry's list in this order.
                    CardRegistry.getInstance().cards.add(new SecurityPromoteContent());
                    CardRegistry.getInstance().cards.add(new AppLockPromoteContent());
                    CardRegistry.getInstance().cards.add(new ChargingPromoteContent());
                    CardRegistry.getInstance().cards.add(new JunkPromoteContent());
                    CardRegistry.getInstance().cards.add(new NotificationPromoteContent());
                    CardRegistry.getInstance().cards.add(new BoostPromoteContent());

                    ExternalNotificationRegistry.getInstance().contents.register(new JunkNotificationContent());

                    // ExternalBrowsingHistoryContent and ExternalSpecificJunkFoundContent are
                    // created anew for each registry they join, so those instances are not shared.
                    UserPresentPlacement.getInstance().addContent(new UserPresentChargingReportTrigger());
                    UserPresentPlacement.getInstance().addContent(
                            new AutoBoosterUserPresentTrigger());
                    UserPresentPlacement.getInstance().addContent(new NotificationOrganizerBlock());
                    UserPresentPlacement.getInstance().addContent(new ExternalBrowsingHistoryContent());
                    UserPresentPlacement.getInstance().addContent(new ExternalSpecificJunkFoundContent());
                    UserPresentPlacement.getInstance().addContent(new NotificationOrganizerSpecificPeriodOrganizer());

                    UserPresentDelayedManager.getInstance().addContent(new JunkFoundNotifier());
                    UserPresentDelayedManager.getInstance().addContent(new ExternalLongTimeNoCleanContent());
                    UserPresentDelayedManager.getInstance().addContent(new AppBoostExternalContent());
                    UserPresentDelayedManager.getInstance().addContent(new MemoryBoostExternalContent());
                    UserPresentDelayedManager.getInstance().addContent(new RamBoostExternalContent());
                    UserPresentDelayedManager.getInstance().addContent(new ExternalSecurityNotifier());
                    UserPresentDelayedManager.getInstance().addContent(new ExternalClipboardContent());
                    UserPresentDelayedManager.getInstance().addContent(new ExternalCpuContent());
                    UserPresentDelayedManager.getInstance().addContent(new ExternalBrowsingHistoryContent());
                    UserPresentDelayedManager.getInstance().addContent(new BatteryExternalContent());

                    ContentDispatcher.getInstance().register(new ExternalSpecificJunkFoundContent());
                    ContentDispatcher.getInstance().register(new ExternalBrowsingHistoryContent());
                    // Handlers of package installs, picked by PackageChangeTracker in the order of
                    // ThreatWeightsDefault.
                    ListenerHub.getInstance().listeners.registerCreator(new AppSecurityInspector());
                    ListenerHub.getInstance().listeners.registerCreator(new GameBoostNotification());
                    ListenerHub.getInstance().listeners.registerCreator(new SecurityReportFeature());
                    ListenerHub.getInstance().listeners.registerCreator(new SafeAppToastFeature());
                    // Handler of package removals: the residual junk reminder.
                    FeatureRegistry.getInstance().addListener(new ResidualJunkContent());

                    // Battery placements: a charging alert on status change, the charging report
                    // on disconnect, and low-battery content on level change.
                    BatteryStatusPlacementManager
                            .getInstance().placements.add(new ChargingAlertTrigger());
                    DisconnectedPlacement
                            .getInstance().contents.add(new UserPresentChargingReportTrigger());
                    BatteryLevelPlacementManager.getInstance().placements.add(new LowBatteryExternalContent());

                    AnimationHelper.getInstance();
                    // The only ProcessGuard.start call in this file. It uses the guard flags and
                    // notification provider set earlier in onCreate.
                    ProcessGuard.start();
                }
            }
        });

        // Only the main and ":work" processes forward ad events and track the locale.
        if (processName().equalsIgnoreCase(getPackageName()) ||
                processName().equals(getPackageName() + ":work")) {
            AdsManager.InstanceHolder.getInstance();
            // The listener is set on a static field, so it replaces any earlier listener.
            AdsManager.listener = new AdsManager.EventListener() {
                @Override
                public void onEvent(String eventId, Bundle bundle) {
                    // Events that arrive before StartupTasks reports ready are dropped, not
                    // queued.
                    if (StartupTasks.isReady()) {
                        MeasurementEventLogger eventLogger =
                                FirebaseAnalytics.getInstance(MainApplication.this).a.service.core.getEventLogger();
                        // The event is logged through the Firebase measurement event logger with
                        // its own clock time.
                        eventLogger.logEvent("app", eventId, bundle, false,
                                eventLogger.getClock().currentTimeMillis());
                        // A null bundle is logged to Firebase only. Otherwise, string values that
                        // are non-empty become attributes, and non-string values read back as null
                        // through getString and are skipped.
                        if (bundle != null) {
                            AnalyticsEvent event = new AnalyticsEvent(eventId);
                            for (String key : bundle.keySet()) {
                                String value = bundle.getString(key);
                                if (!TextUtils.isEmpty(value)) {
                                    event.putAttribute(key, value);
                                }
                            }
                            AnalyticsTracker.getInstance().trackEvent(event);
                        }
                    }
                }
            };

            // Read once now, and the observer below rereads it when the language-country key in
            // the language preference file changes.
            locale = LanguageUtils.getAppLocale();
            // The observer is built with a null handler, so onChange is delivered off the main
            // thread.
            PreferenceStore.registerObserver(this, new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    locale = LanguageUtils.getAppLocale();
                }
            }, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
        }
    }

    /**
     * Holds the handler that was installed before onCreate replaced it. It is assigned only in the
     * main process, and the crash hook hands every exception on to it.
     */
    Thread.UncaughtExceptionHandler defaultExceptionHandler;

}
