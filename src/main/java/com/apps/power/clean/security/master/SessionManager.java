/*
 * Ends the current app session. When the started flag in the session-memory store is set, it adds
 * the session's length to the stored total usage, records the end time and version info, logs
 * App_Closed and clears the flag. Then, if session events are enabled, it broadcasts session-end
 * intents limited to this package and notifies a content URI carrying the session count. The
 * instance is a lazily created singleton bound to the context from AppContext.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

public final class SessionManager {
    private static SessionManager instance;
    public Context context;
    public FrameworkPreferenceStore sessionPrefs;
    public final Object lock = new Object();
    public SessionTracker sessionTracker;
    /**
     * Kept per instance, so through this singleton version info is written at most once per
     * process.
     */
    private boolean versionInfoSaved;

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager(AppContext.getContext());
        }

        return instance;
    }

    private SessionManager(Context context) {
        this.context = context;
        this.sessionPrefs = FrameworkPreferenceStore.get(context, "framework_session_memory");
        this.sessionTracker = new SessionTracker();
    }

    /**
     * Broadcast failures are printed and swallowed, so the session-end steps that follow still
     * run.
     */
    public final void sendBroadcastSafely(Intent intent) {
        try {
            this.context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isSessionStarted() {
        boolean isSessionStarted = this.sessionPrefs.getBoolean("hs.app.session.started", false);
        return isSessionStarted;
    }


    /**
     * Synchronized and guarded by the started flag, which is cleared further down, so a repeat
     * call after a completed end does nothing.
     */
    public final synchronized void endSession2() {
        if (this.sessionPrefs.getBoolean("hs.app.session.started", false)) {
            // log messages are built but never output
            new StringBuilder("endSession(), start, thread id = ").append(Thread.currentThread().getId());
            // If no start time was stored, the default 0 makes the duration the seconds since the
            // epoch.
            long currentTimeMillis = System.currentTimeMillis();
            // duration in whole seconds
            float sessionDuration = (currentTimeMillis - this.sessionPrefs.getLong("hs.app.session.current.start.time", 0L)) / 1000L;
            PreferenceStore sessionPrefs = PreferenceStore.getInstance(this.context, "framework_session");
            // Example: a stored total of 120 plus a 90 second session stores 210.
            float totalUsageSeconds = sessionPrefs.getFloat("hs.app.session.total_usage_seconds") + sessionDuration;
            sessionPrefs.putFloat("hs.app.session.total_usage_seconds", totalUsageSeconds);
            sessionPrefs.putLong("hs.app.session.last_session_end_time", currentTimeMillis);
            new StringBuilder("saveSessionInfo(), totalUsageMillis: ").append(totalUsageSeconds).append(", sessionDuration:").append(sessionDuration);
            if (!this.versionInfoSaved) {
                VersionInfo versionInfo = new VersionInfo();
                versionInfo.versionCode = AppInfo.getVersionCode();
                versionInfo.versionName = AppInfo.getVersionName();
                versionInfo.buildVersion = AppInfo.getBuildVersion();
                sessionPrefs.putString("hs.app.session.LAST_VERSION_INFO", versionInfo.toString());
                this.versionInfoSaved = true;
            }
            Analytics.logEvent("App_Closed");

            // Cleared before the broadcasts, so receivers calling isSessionStarted already see
            // false.
            this.sessionPrefs.putBoolean("hs.app.session.started", false);
            synchronized (this.lock) {
                // Session events count as enabled when this key was never written.
                if (this.sessionPrefs.getBoolean("hs.app.session.event.enable", true)) {
                    Intent intent = new Intent("hs.app.session.SESSION_END");
                    intent.setPackage(this.context.getPackageName());
                    // The session id sent is the total session count from the "framework_session"
                    // store, the same number appended to the end URI below.
                    intent.putExtra("hs.app.session.SESSION_ID", PreferenceStore.getInstance(this.context, "framework_session").getInt("hs.app.session.total_session_count", 0));
                    sendBroadcastSafely(intent);

                    // The diverse-session end broadcast goes out only when RemoteConfigReader returns
                    // false for this path.
                    if (!RemoteConfigReader.getBoolean(false, new String[]{"libCommons", "DiverseSession", "AppManageDiverseSession"})) {
                        Intent intent2 = new Intent("hs.diverse.session.SESSION_END");
                        intent2.setPackage(this.context.getPackageName());
                        sendBroadcastSafely(intent2);
                    }

                    this.context.getContentResolver().notifyChange(SessionUri.getSessionEndUri(this.context).buildUpon().appendEncodedPath(String.valueOf(PreferenceStore.getInstance(this.context, "framework_session").getInt("hs.app.session.total_session_count", 0))).build(), null);
                }
                // Reset even when session events are disabled.
                this.sessionPrefs.putBoolean("hs.app.session.cached.event", false);
            }
            new StringBuilder("endSession(), stop, thread id = ").append(Thread.currentThread().getId());
        }
    }

}
