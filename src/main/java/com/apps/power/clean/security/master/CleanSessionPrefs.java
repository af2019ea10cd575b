/*
 * Keeps battery-saver clean state in the optimizer_battery_saver preference store: a clean count,
 * two timestamps and two per-session flags, each under its own key. It also declares two shared
 * static package lists. Every accessor is static and opens the store through AppContext on each
 * call. getInstance hands out one instance that holds no state of its own.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public final class CleanSessionPrefs {

    /**
     * Shared mutable lists that any caller can reach statically; this class only declares them.
     */
    public static final List<String> cleanedPackages = new ArrayList<String>();
    public static final List<String> pendingPackages = new ArrayList<String>();

    private CleanSessionPrefs() {
    }

    /**
     * The instance has no fields, so a call made through it reaches the same static methods and
     * stored values as a direct call.
     */
    public static CleanSessionPrefs getInstance() {
        return CleanSessionPrefs.SingletonHolder.INSTANCE;
    }

    public static void setCleanCount(int n) {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_saver").putInt("PREF_KEY_CLEAN_COUNT", n);
    }

    public static void setRealCleanSessionEndTime(long time) {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_saver").putLong("PREF_KEY_REAL_CLEAN_SESSION_END_TIME", time);
    }

    public static void setCleanValidInCurrentSession(boolean valid) {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_saver").putBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", valid);
    }

    public static void setRealCleanTime(long time) {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_saver").putLong("PREF_KEY_REAL_CLEAN_TIME", time);
    }

    public static void setRealCleanInCurrentSession(boolean value) {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_saver").putBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", value);
    }

    /**
     * Reads false when the key was never written; CleanAnimationActivity checks it on resume to
     * jump to the done screen.
     */
    public static boolean isCleanValidInCurrentSession() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_saver").getBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", false);
    }

    public static boolean isRealCleanInCurrentSession() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_saver").getBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", false);
    }

    /**
     * Both timestamps read as 0 when never written.
     */
    public static long getRealCleanSessionEndTime() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_saver").getLong("PREF_KEY_REAL_CLEAN_SESSION_END_TIME", 0L);
    }

    public static long getRealCleanTime() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_saver").getLong("PREF_KEY_REAL_CLEAN_TIME", 0L);
    }

    /**
     * Reads 0 until setCleanCount has stored a value.
     */
    public static int getCleanCount() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_saver").getInt("PREF_KEY_CLEAN_COUNT", 0);
    }

    // Lazily initialised singleton holder
    static final class SingletonHolder {
        private static final CleanSessionPrefs INSTANCE = new CleanSessionPrefs();
    }
}
