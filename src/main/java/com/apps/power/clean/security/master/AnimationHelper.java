/*
 * Keeps one ongoing notification with feature buttons (home, boost, cpu, battery, flashlight,
 * clean, close) in step with a settings switch and with device and feature broadcasts. A lazily
 * created singleton owns a background HandlerThread, and its content observers, broadcast
 * receivers and delayed tasks all run on workHandler, so most reads and writes of enabled,
 * screenOn and the tracker fields happen on that thread. updateToggleSwitch applies the switch
 * value, registering ToggleIntentReceiver when it turns on and removing it when it turns off. The
 * receiver passes intents to dispatchIntent, which launches features for click actions and updates
 * tracker fields for status actions. refreshNotification compares current and previous tracker
 * flags and only reposts, through buildNotification, when one differs.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Random;

import com.tormerio.device.permanent.PermanentService;

/**
 * The suppression covers deprecated calls such as the single-argument NotificationCompat.Builder
 * constructor used in buildNotification.
 */
@SuppressWarnings("deprecation")
public class AnimationHelper {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so no other thread can see
     * a partly constructed instance.
     */
    private static volatile AnimationHelper instance;
    /**
     * Looper of the "NTM Thread" started in the constructor; it is public because the task classes
     * post refreshes to it.
     */
    public Handler workHandler;
    /**
     * Last switch value applied by updateToggleSwitch; every dispatch, refresh and task checks it
     * when it runs, not when it was posted.
     */
    boolean enabled;
    /**
     * Holds the current and previous flag values that refreshNotification compares and that the
     * notification content is built from.
     */
    AlertConditionTracker toggleState;
    /**
     * Replaced on every buildNotification call and null until the first one, so both refresh paths
     * that use it check for null.
     */
    private NotificationContent notifier;
    /**
     * Starts true and is changed only by SCREEN_ON and SCREEN_OFF; status broadcasts are ignored
     * while it is false.
     */
    private boolean screenOn;
    private Handler mainHandler;
    private BroadcastReceiver screenReceiver;
    /**
     * elapsedRealtime of the last accepted click; all buttons share it, so a click on one button
     * also throttles a click on another within 200 ms.
     */
    private long lastCheckTime;
    /**
     * Wall-clock time of the last screen or battery driven refresh; it starts at 0, so the first
     * such broadcast always passes the time limit.
     */
    private long lastRefreshTime;
    /**
     * One shared instance, so removeCallbacks can cancel the pending clear and restart the 5 s
     * window on each cooler broadcast.
     */
    private Runnable clearFlagRunnable = new Runnable() {
        @Override
        public final void run() {
            toggleState.updateBlocked = false;
        }
    };

    /**
     * Runs once from getInstance: starts the work thread, watches the switch and the language
     * settings, posts the first switch apply, schedules the first junk scan after 20 s, and before
     * user init is complete waits for broadcasts before applying the switch again.
     */
    private AnimationHelper() {
        // The thread is started here and not quit anywhere in this class.
        HandlerThread handlerThread = new HandlerThread("NTM Thread");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        // Used only to run FlashlightToggleTask on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // No screen broadcast has arrived yet at creation, so the screen is taken to be on.
        screenOn = true;
        toggleState = new AlertConditionTracker();
        // notifyForDescendants is true, so a change under the switch URI also rereads the switch
        // and applies it on workHandler.
        AppContext.getContext().getContentResolver().registerContentObserver(DeviceUtils.buildSwitchUri(AppContext.getContext(), "PATH_NOTIFICATION_TOGGLE_SWITCH"), true, new ContentObserver(workHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                updateToggleSwitch(DeviceUtils.isToggleEnabled(AppContext.getContext()));
            }
        });
        PreferenceStore.registerObserver(AppContext.getContext(), new ContentObserver(workHandler) {
            @Override
            public void onChange(boolean selfChange) {
                // A language change cancels and reposts only while enabled; cancelling first means
                // the notification is built again from scratch rather than updated in place.
                if (enabled) {
                    NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (nm != null) {
                        // Same id as the notify call in refreshNotification, so this removes that
                        // notification.
                        nm.cancel(53912);
                    }
                    PermanentService.refreshNotification();
                }
            }
        }, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
        // Posted instead of called directly, so the first apply runs on the work thread, like
        // every later observer call.
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                updateToggleSwitch(DeviceUtils.isToggleEnabled(AppContext.getContext()));
            }
        });
        // After 20 s the junk scan is allowed, then all flags are updated; the callback checks
        // enabled again because the switch may have turned off while the update ran.
        workHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                toggleState.junkScanEnabled = true;
                if (enabled) {
                    toggleState.updateAllFlags(new Runnable() {
                        @Override
                        public final void run() {
                            if (enabled) {
                                refreshNotification();
                            }
                        }
                    });
                }
            }
        }, 20000L);
        // Before user init completes, the switch is applied again once USER_INIT_COMPLETE arrives,
        // right away if a session is started, otherwise after SESSION_END.
        if (!AutopilotTracker.isUserInitComplete(AutopilotTopics.appContext)) {
            // Final so the receiver below can register it; it is only registered in that
            // receiver's else branch.
            final BroadcastReceiver sessionEndReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    updateToggleSwitch(DeviceUtils.isToggleEnabled(AppContext.getContext()));
                    if (enabled) {
                        refreshNotification();
                    }
                    // Removes itself so it acts at most once.
                    context.unregisterReceiver(this);
                }
            };
            AppContext.getContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    // A null intent leaves this receiver registered to wait for the next
                    // broadcast.
                    if (intent != null) {
                        if (SessionManager.getInstance().isSessionStarted()) {
                            updateToggleSwitch(DeviceUtils.isToggleEnabled(AppContext.getContext()));
                            if (enabled) {
                                refreshNotification();
                            }
                        } else {
                            // Wait for the running session to end before applying the toggle state
                            AppContext.getContext().registerReceiver(sessionEndReceiver, new IntentFilter("net.vallara.autopilot.SESSION_END"), null, workHandler);
                        }
                        // Unregistering here, after the branch runs, makes the init receiver act
                        // only once.
                        context.unregisterReceiver(this);
                    }
                }
            }, new IntentFilter("net.vallara.autopilot.USER_INIT_COMPLETE"), null, workHandler);
        }
    }

    /**
     * The first call runs the constructor, which needs AppContext.getContext() to return a usable
     * context.
     */
    public static AnimationHelper getInstance() {
        if (instance == null) {
            synchronized (AnimationHelper.class) {
                if (instance == null) {
                    instance = new AnimationHelper();
                }
            }
        }
        return instance;
    }

    // Applies the notification toggle setting: registers or drops the receiver and refreshes the notification.
    private void updateToggleSwitch(boolean newSwitch) {
        // The first-open flag and event are checked on every call with true, even when enabled is
        // already true, and are logged only once because the stored flag stays true.
        if (newSwitch) {
            PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_toggle_for_flurry");
            if (!store.getBoolean("PREF_KEY_TOGGLE_HAVE_OPENED", false)) {
                store.putBoolean("PREF_KEY_TOGGLE_HAVE_OPENED", true);
                Analytics.logEvent("FirstStart_ToggleIcon_Viewed");
            }
        }
        // Only a real transition does the work below; calling again with the current value changes
        // nothing further.
        if (newSwitch != enabled) {
            enabled = newSwitch;
            if (newSwitch) {
                // Flags are refreshed before the notification is posted; updateJunkFlag gets a
                // DelayedRefreshTask that reposts later if still enabled.
                toggleState.updateAppUsageFlag();
                toggleState.updateBatteryFlag();
                toggleState.updateBoostPercent();
                toggleState.updateCpuTemperatureFlag();
                toggleState.updateJunkFlag(new DelayedRefreshTask(AnimationHelper.this));
                toggleState.refreshEnabledFlag();
                // The null check keeps the receiver from being registered twice.
                if (screenReceiver == null) {
                    screenReceiver = new ToggleIntentReceiver(AnimationHelper.this);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_SCREEN_ON);
                    filter.addAction(Intent.ACTION_SCREEN_OFF);
                    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                    // Custom actions for the notification buttons and for feature-completion
                    // broadcasts; each goes through ToggleIntentReceiver into dispatchIntent.
                    filter.addAction("notification_toggle.ACTION_CLICK_HOME");
                    filter.addAction("notification_toggle.ACTION_CLICK_BOOST");
                    filter.addAction("notification_toggle.ACTION_CLICK_CPU");
                    filter.addAction("notification_toggle.ACTION_CLICK_BATTERY");
                    filter.addAction("notification_toggle.ACTION_CLICK_FLASHLIGHT");
                    filter.addAction("notification_toggle.ACTION_CLICK_CLOSE");
                    filter.addAction("notification_toggle.ACTION_CLICK_CLEAN");

                    filter.addAction("notification_toggle.ACTION_BOOST_DONE");
                    filter.addAction("notification_toggle.ACTION_BOOST_SCAN");
                    filter.addAction("notification_toggle.ACTION_CPU_COOLER_NOTIFY");
                    filter.addAction("notification_toggle.ACTION_CPU_COOLER_DONE");
                    filter.addAction("notification_toggle.ACTION_BATTERY_SAVE_DONE");
                    filter.addAction("notification_toggle.ACTION_JUNK_CLEAN_DONE");

                    // USER_PRESENT is handled in dispatchIntent in the same way as SCREEN_ON
                    // without changing screenOn.
                    if (Build.VERSION.SDK_INT >= 26) {
                        filter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
                        filter.addAction(Intent.ACTION_USER_PRESENT);
                    }
                    try {
                        // RECEIVER_NOT_EXPORTED still lets system broadcasts and this app's own
                        // broadcasts arrive, but blocks other apps from sending the custom
                        // actions.
                        if (Build.VERSION.SDK_INT >= 33) {
                            AppContext.getContext().registerReceiver(screenReceiver, filter, null, workHandler, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            AppContext.getContext().registerReceiver(screenReceiver, filter, null, workHandler);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Nulling the field after unregistering lets the next enable register a fresh
                // receiver.
                if (screenReceiver != null) {
                    try {
                        AppContext.getContext().unregisterReceiver(screenReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    screenReceiver = null;
                }
                if (notifier != null) {
                    notifier.refresh();
                }
            }
            // Called after either transition, on and off.
            PermanentService.refreshNotification();
        }
    }

    /**
     * Posts to the work thread so intent handling is ordered with observer callbacks; enabled is
     * checked when the task runs.
     */
    final void dispatchIntent(final Intent intent) {
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (enabled) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        // This switch handles the button clicks, each guarded by isThrottled; the
                        // switch below handles status actions, and no action appears in both.
                        switch (action) {
                            case "notification_toggle.ACTION_CLICK_HOME":
                                if (!isThrottled()) {
                                    // Closing system dialogs collapses the notification shade
                                    // before the feature opens.
                                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                                    FeatureLauncher.launchMainActivity();
                                    Analytics.logEvent("NotiToggle_Clicked", new String[]{"FeatureName", "Home"});
                                }
                                break;
                            case "notification_toggle.ACTION_CLICK_BOOST":
                                if (!isThrottled()) {
                                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

                                    // Clean state is reset only when no session is running and the
                                    // last clean session ended more than 120 s ago; for example,
                                    // one that ended 90 s ago keeps its state.
                                    if (!SessionManager.getInstance().isSessionStarted()) {
                                        long now = System.currentTimeMillis();
                                        SessionPrefs.InstanceHolder.getInstance();
                                        if (now - SessionPrefs.getLastCleanSessionEndTime() > 120 * 1000) {
                                            CleanRecordUtils.resetCleanState();
                                        }
                                    }

                                    FeatureLauncher.launchMemoryBoost();
                                    Analytics.logEvent("NotiToggle_Clicked", new String[]{"FeatureName", "Boost"});
                                    if (AppContext.analyticsEnabled) {
                                        AutopilotTopics.getBoolean("topic-1532003005991-465", "switch", false);
                                    }
                                    AutopilotEventLogger.logTopicEvent("topic-1532003005991-465", "toggle_btn_click");
                                }
                                break;
                            case "notification_toggle.ACTION_CLICK_CPU":
                                if (!isThrottled()) {
                                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                                    FeatureLauncher.launchCpuCooler();
                                    Analytics.logEvent("NotiToggle_Clicked", new String[]{"FeatureName", "Cpu"});
                                    if (AppContext.analyticsEnabled) {
                                        AutopilotTopics.getBoolean("topic-1532003005991-465", "switch", false);
                                    }
                                    AutopilotEventLogger.logTopicEvent("topic-1532003005991-465", "toggle_btn_click");
                                }
                                break;
                            case "notification_toggle.ACTION_CLICK_BATTERY":
                                if (!isThrottled()) {
                                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

                                    // Same 120 s rule as boost, but measured from the clean
                                    // session end time in CleanSessionPrefs and resetting battery
                                    // state.
                                    if (!SessionManager.getInstance().isSessionStarted()) {
                                        long now = System.currentTimeMillis();
                                        CleanSessionPrefs.getInstance();
                                        if (now - CleanSessionPrefs.getRealCleanSessionEndTime() > 120 * 1000) {
                                            BatterySaveHelper.resetBatteryState();
                                        }
                                    }

                                    FeatureLauncher.launchBatterySaver();
                                    Analytics.logEvent("NotiToggle_Clicked", new String[]{"FeatureName", "Battery"});
                                    if (AppContext.analyticsEnabled) {
                                        AutopilotTopics.getBoolean("topic-1532003005991-465", "switch", false);
                                    }
                                    AutopilotEventLogger.logTopicEvent("topic-1532003005991-465", "toggle_btn_click");
                                }
                                break;
                            case "notification_toggle.ACTION_CLICK_FLASHLIGHT":
                                if (!isThrottled()) {
                                    // The flashlight is switched on the main thread; the task
                                    // posts its refresh back to workHandler.
                                    mainHandler.post(new FlashlightToggleTask(AnimationHelper.this));
                                    Analytics.logEvent("NotiToggle_Clicked", new String[]{"FeatureName", "Flashlight"});
                                }
                                break;
                            case "notification_toggle.ACTION_CLICK_CLEAN":
                                if (!isThrottled()) {
                                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

                                    // Same 120 s rule, measured from JunkCleanTimer's last clean
                                    // time.
                                    if (!SessionManager.getInstance().isSessionStarted()) {
                                        long now = System.currentTimeMillis();
                                        if (now - JunkCleanTimer.getLastCleanTime() > 60 * 2 * 1000) {
                                            JunkCleanTimer.resetState(false);
                                        }
                                    }

                                    FeatureLauncher.launchJunkClean();
                                    Analytics.logEvent("NotiToggle_Clicked", new String[]{"FeatureName", "Clean"});
                                    if (AppContext.analyticsEnabled) {
                                        AutopilotTopics.getBoolean("topic-1532003005991-465", "switch", false);
                                    }
                                    AutopilotEventLogger.logTopicEvent("topic-1532003005991-465", "toggle_btn_click");
                                }
                                break;
                            case "notification_toggle.ACTION_CLICK_CLOSE":
                                if (!isThrottled()) {
                                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                                    // The close button opens an alert and does not cancel the
                                    // notification itself.
                                    FeatureLauncher.launchNotificationCloseAlert();
                                    Analytics.logEvent("NotiToggle_Clicked", new String[]{"FeatureName", "Close"});
                                    if (AppContext.analyticsEnabled) {
                                        AutopilotTopics.getBoolean("topic-1532003005991-465", "switch", false);
                                    }
                                    AutopilotEventLogger.logTopicEvent("topic-1532003005991-465", "toggle_x_click");
                                }
                                break;
                        }

                        switch (action) {
                            // No break: SCREEN_ON sets the flag, then falls into the refresh
                            // below.
                            case Intent.ACTION_SCREEN_ON:
                                screenOn = true;
                            case Intent.ACTION_BATTERY_CHANGED:
                            case Intent.ACTION_USER_PRESENT:
                                if (screenOn) {
                                    long now = System.currentTimeMillis();
                                    // The limit comes from remote config, with a default of 5,
                                    // times 1000; with 5, a battery broadcast 3 s after the last
                                    // refresh is skipped.
                                    if (now - lastRefreshTime >= RemoteConfig.getInt(5, new String[]{"Application", "Modules", "Toggle", "RefreshTimeLimit"}) * 1000) {
                                        lastRefreshTime = now;
                                        toggleState.updateAllFlags(null);
                                        refreshNotification();
                                    }
                                }
                                break;
                            case Intent.ACTION_SCREEN_OFF:
                                screenOn = false;
                                break;
                            case "notification_toggle.ACTION_BOOST_SCAN":
                                if (screenOn) {
                                    // -1 means the extra is missing, and the percent is then read
                                    // through updateBoostPercent.
                                    int percent = intent.getIntExtra("EXTRA_BOOST_SCAN_PERCENT", -1);
                                    if (percent != -1) {
                                        // Within an hour of the last real clean, a percent at or
                                        // above the threshold is lowered to 1 to 3 below it; with
                                        // threshold 70, a scan of 85 becomes 67, 68 or 69.
                                        if (System.currentTimeMillis() - CleanRecordUtils.getRealCleanTime() < 1000*60*60) {
                                            int threshold = AlertConditionTracker.getBoostThreshold();
                                            if (percent >= threshold) {
                                                percent = threshold - new Random().nextInt(3) - 1;
                                            }
                                        }
                                        toggleState.boostPercent = percent;
                                    } else {
                                        toggleState.updateBoostPercent();
                                    }
                                    refreshNotification();
                                }
                                break;
                            case "notification_toggle.ACTION_BOOST_DONE":
                                if (screenOn) {
                                    int percent = intent.getIntExtra("EXTRA_BOOST_SCAN_PERCENT", -1);
                                    if (percent != -1) {
                                        // Here the value drops to 0 to 2 below the threshold; with
                                        // threshold 70 it becomes 68 to 70, and 70 is not above
                                        // 70, so refreshNotification sees no boost alert.
                                        int threshold = AlertConditionTracker.getBoostThreshold();
                                        if (percent >= threshold) {
                                            percent = threshold - new Random().nextInt(3);
                                        }
                                        toggleState.boostPercent = percent;
                                    } else {
                                        toggleState.updateBoostPercent();
                                    }
                                    refreshNotification();
                                }
                                break;
                            case "notification_toggle.ACTION_CPU_COOLER_NOTIFY":
                            case "notification_toggle.ACTION_CPU_COOLER_DONE":
                                if (screenOn) {
                                    int temp = intent.getIntExtra("EXTRA_CPU_TEMPERATURE", -1);
                                    if (temp != -1) {
                                        // The temperature is stored as a flag: 1 when above the
                                        // cpu threshold, otherwise 0.
                                        toggleState.cpuTemperature = (temp > AlertConditionTracker.getCpuThreshold()) ? 1 : 0;
                                    } else {
                                        toggleState.updateCpuTemperatureFlag();
                                    }
                                    refreshNotification();
                                    // updateBlocked stays set for 5 s after the latest cooler
                                    // broadcast, because the pending clear is cancelled and posted
                                    // again each time.
                                    toggleState.updateBlocked = true;
                                    workHandler.removeCallbacks(clearFlagRunnable);
                                    workHandler.postDelayed(clearFlagRunnable, 5000);
                                }
                                break;
                            case "notification_toggle.ACTION_BATTERY_SAVE_DONE":
                                if (screenOn) {
                                    toggleState.updateBatteryFlag();
                                    toggleState.updateAppUsageFlag();
                                    refreshNotification();
                                }
                                break;
                            case "notification_toggle.ACTION_JUNK_CLEAN_DONE":
                                if (screenOn) {
                                    // No direct refresh here; the task reposts after
                                    // updateJunkFlag runs it, if still enabled.
                                    JunkCleanRefreshTask cleaner = new JunkCleanRefreshTask(AnimationHelper.this);
                                    toggleState.updateJunkFlag(cleaner);
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs 1 s after each post to refresh the content; reposting cancels the one still pending, so
     * at most one waits at a time.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            if (notifier != null) {
                notifier.refresh();
            }
        }
    };

    /**
     * Does nothing when disabled; when the junk flag is unchanged, it also skips the post if every
     * other compared pair matches. Boost alert is 1 when percent is above the threshold; with
     * threshold 70, stored alert 0 and percent 75, the pair differs and the notification is
     * posted.
     */
    final void refreshNotification() {
        if (enabled) {
            boolean needRefresh = true;
            if (toggleState.prevJunkFlag == toggleState.junkFlag) {
                int boostDangerOld = toggleState.boostAlert;
                int boostDangerNew = toggleState.boostPercent > AlertConditionTracker.getBoostThreshold() ? 1 : 0;
                
                new StringBuilder("boost percent ").append(toggleState.boostPercent)
                        .append(" danger percent ").append(AlertConditionTracker.getBoostThreshold());
                if (boostDangerOld == boostDangerNew
                    && toggleState.prevAppUsageFlag == toggleState.appUsageFlag
                    && toggleState.prevBatteryFlag == toggleState.batteryFlag
                    && toggleState.prevCpuTemp == toggleState.cpuTemperature
                    && toggleState.previousEnabled == toggleState.enabled) {
                    needRefresh = false;
                }
            }
            if (needRefresh) {
                // Removing the pending refresh first, then posting a new one after notify, keeps a
                // single content refresh 1 s after the latest post.
                workHandler.removeCallbacks(refreshRunnable);
                NotificationManager mNotificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    try {
                        // A notify failure is only logged; the delayed content refresh is still
                        // scheduled.
                        mNotificationManager.notify(53912, buildNotification());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                workHandler.postDelayed(refreshRunnable, 1000);
            }
        }
    }

    // Treats a click arriving within 200 ms of the previous one as a repeat.
    private boolean isThrottled() {
        // elapsedRealtime is used because wall-clock changes do not affect it.
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastCheckTime;
        // A rejected click leaves lastCheckTime alone, so the window counts from the last accepted
        // click: clicks at 0, 150 and 250 ms give accepted, rejected, accepted.
        boolean throttled = (0 < elapsed && elapsed < 200);
        if (!throttled) {
            lastCheckTime = now;
        }
        return throttled;
    }

    /**
     * Each call replaces notifier with new content built from toggleState, so refreshRunnable then
     * refreshes that newest content.
     */
    public final Notification buildNotification() {
        new StringBuilder("thread id ").append(android.os.Process.myTid());
        notifier = new ToggleNotificationContent(toggleState);
        Notification notic;
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // Creating a channel that already exists with the same values does nothing, so
                // running this on every build does not add channels.
                NotificationChannel channelOptimizer = new NotificationChannel("OptimizerApplicationChannel", "OptimizerApplicationChannel", NotificationManager.IMPORTANCE_LOW);
                NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channelOptimizer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationCompat.Builder c = new NotificationCompat.Builder(AppContext.getContext());
            c.setChannelId("OptimizerApplicationChannel");
            NotificationCompat.Builder builder = c.setSmallIcon(2131231082)
                    .setContent(notifier.getRemoteViews());
            // Ongoing keeps the user from swiping the notification away; it stays until it is
            // cancelled in code.
            builder.setOngoing(true);
            notic = builder.setWhen(0L)
                    .build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext())
                    .setSmallIcon(2131231082)
                    .setContent(notifier.getRemoteViews());
            builder.setOngoing(true);
            notic = builder.setWhen(0L)
                    .build();
        }

        return notic;
    }
}
