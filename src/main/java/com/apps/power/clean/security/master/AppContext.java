package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Random;

/**
 * Base of the application: holds the process-wide context and process name, reads the local
 * config file named by the application (getConfigFileName) into RemoteConfig, and, where the
 * application's Config allows, tracks app sessions (SESSION_START when the first activity starts,
 * SESSION_END when the last one stops).
 */
public abstract class AppContext extends Application {
    public static boolean isDebug;
    /**
     * True in processes where remote config is on (topic reads are counted there).
     */
    public static boolean analyticsEnabled;

    protected static AppContext application;
    private static Context context;
    private static String processName;

    public Config config;
    protected Context processContext;
    protected int versionCode;
    private Handler mainHandler;

    public static Context getContext() {
        return context;
    }

    public static String processName() {
        if (processName == null) {
            processName = readProcessName(context);
        }
        return processName;
    }

    /**
     * A number from 0 to 99 drawn once per install and kept, used to take a share of users.
     */
    public static int getPercentage() {
        PreferenceStore prefs = PreferenceStore.getInstance(context, "framework_config");
        int percentage = prefs.getInt("hs.app.percentage", -1);
        if (percentage < 0) {
            percentage = new Random().nextInt(100);
            prefs.putInt("hs.app.percentage", percentage);
        }
        return percentage;
    }

    protected abstract Config createConfig();

    public abstract String getConfigFileName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        context = getApplicationContext() != null ? getApplicationContext() : this;
        processContext = this;
        mainHandler = new Handler(Looper.getMainLooper());
        processName = readProcessName(this);
        ApplicationInfo info = getApplicationInfo();
        isDebug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            versionCode = 0;
        }
        config = createConfig();
        analyticsEnabled = config.remoteConfigEnabled;

        // The local config is read in every process, so that reads have values before any fetch.
        RemoteConfig.getInstance().loadLocal(this, getConfigFileName());
        if (processName.equals(getPackageName())) {
            AppInfo.recordLaunch(this);
            Intent intent = new Intent("hs.commons.config.CONFIG_LOAD_FINISHED");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        if (config.sessionTrackingEnabled && processName.equals(getPackageName())) {
            registerActivityLifecycleCallbacks(new SessionCallbacks());
        }
    }

    /**
     * Runs the task on the main thread after the current message.
     */
    protected void postTask(Runnable task) {
        mainHandler.post(task);
    }

    private static String readProcessName(Context ctx) {
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name) && ctx != null) {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                    if (process.pid == pid) {
                        name = process.processName;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name) && ctx != null) {
            name = ctx.getPackageName();
        }
        return name == null ? "" : name;
    }

    /**
     * Counts started activities: the first start begins a session, the last stop ends it.
     */
    private final class SessionCallbacks implements ActivityLifecycleCallbacks {
        private int startedCount;

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedCount++ == 0) {
                startSession();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedCount > 0 && --startedCount == 0) {
                SessionManager.getInstance().endSession2();
                Analytics.endSession();
            }
        }

        private void startSession() {
            SessionManager manager = SessionManager.getInstance();
            if (manager.isSessionStarted()) {
                return;
            }
            PreferenceStore totals = PreferenceStore.getInstance(AppContext.this, "framework_session");
            int sessionId = totals.getInt("hs.app.session.total_session_count", 0) + 1;
            totals.putInt("hs.app.session.total_session_count", sessionId);
            manager.sessionPrefs.putLong("hs.app.session.current.start.time", System.currentTimeMillis());
            manager.sessionPrefs.putBoolean("hs.app.session.started", true);
            Analytics.startSession();
            Intent intent = new Intent("hs.app.session.SESSION_START");
            intent.setPackage(getPackageName());
            intent.putExtra("hs.app.session.SESSION_ID", sessionId);
            manager.sendBroadcastSafely(intent);
            getContentResolver().notifyChange(SessionUri.getSessionStartUri(AppContext.this).buildUpon()
                    .appendEncodedPath(String.valueOf(sessionId)).build(), null);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
