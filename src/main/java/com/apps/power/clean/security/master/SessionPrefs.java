/*
 * Reads and writes boost session state in the preference store named optimizer_phone_boost: the
 * current session id, whether a real clean happened in the session, whether cleaning is valid in
 * it, a clean count and the last clean-session end time. Every accessor is static and looks the
 * store up again on each call; the holder's single instance lets callers reach them through an
 * object.
 */
package com.apps.power.clean.security.master;

public final class SessionPrefs {

    private SessionPrefs() {
    }

    public static final class InstanceHolder {
        private static final SessionPrefs INSTANCE = new SessionPrefs();

        public static SessionPrefs getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Keys into the store; SessionReceiver3 writes the end-time key by its literal string rather
     * than through a method here.
     */
    static final String PREF_KEY_SESSION_ID = "PREF_KEY_SESSION_ID";
    static final String PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION = "PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION";
    static final String PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION = "PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION";
    static final String PREF_KEY_CLEAN_COUNT = "PREF_KEY_CLEAN_COUNT";
    static final String PREF_KEY_LAST_CLEAN_SESSION_END_TIME = "PREF_KEY_LAST_CLEAN_SESSION_END_TIME";

    public static int getSessionId() {
        // -1 when no session id has been stored yet.
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").getInt(PREF_KEY_SESSION_ID, -1);
    }

    public static void saveSessionId(int sessionId) {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").putInt(PREF_KEY_SESSION_ID, sessionId);
    }

    public static void setRealCleanInCurrentSession(boolean isRealClean) {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").putBoolean(PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION, isRealClean);
    }

    public static void setCleanValidInCurrentSession(boolean isValid) {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").putBoolean(PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION, isValid);
    }

    public static boolean isRealCleanInCurrentSession() {
        // Both session flags read as false until written.
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").getBoolean(PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION, false);
    }

    public static boolean isCleanValidInCurrentSession() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").getBoolean(PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION, false);
    }

    public static int getCleanCount() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").getInt(PREF_KEY_CLEAN_COUNT, 0);
    }

    public static long getLastCleanSessionEndTime() {
        // 0 when no clean session has ended, so the current time is always far past it.
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").getLong(PREF_KEY_LAST_CLEAN_SESSION_END_TIME, 0L);
    }
}
