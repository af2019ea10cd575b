package com.apps.power.clean.security.master;

/**
 * Record of CPU cool-downs in the "optimizer_cpu_cooler" store: when the last one was done, how
 * many there were, the degrees it gained, and whether the current session (or one that ended
 * less than two minutes before it began, see SessionReceiver2) cooled, in which case the result
 * still stands and no new cool-down is offered.
 */
public final class CpuTempTimer {

    private CpuTempTimer() {
    }

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_cpu_cooler");
    }

    /** A cool-down was done now and gained the given degrees. */
    public static void setTemperature(int degrees) {
        PreferenceStore prefs = prefs();
        prefs.putInt("PREF_KEY_COOLED_TEMPERATURE", degrees);
        prefs.putLong("PREF_KEY_LAST_CLEANED_TIME", System.currentTimeMillis());
        prefs.putInt("PREF_KEY_COOL_COUNT", prefs.getInt("PREF_KEY_COOL_COUNT", 0) + 1);
        setHasCleanedInSession(true);
    }

    public static long getLastCleanedTime() {
        return prefs().getLong("PREF_KEY_LAST_CLEANED_TIME", 0L);
    }

    public static int getCoolCount() {
        return prefs().getInt("PREF_KEY_COOL_COUNT", 0);
    }

    public static boolean hasCleanedInSession() {
        return prefs().getBoolean("PREF_KEY_HAS_CLEANED_IN_SESSION", false);
    }

    public static void setHasCleanedInSession(boolean cleaned) {
        prefs().putBoolean("PREF_KEY_HAS_CLEANED_IN_SESSION", cleaned);
    }

    public static long getLastCleanedSessionEndTime() {
        return prefs().getLong("PREF_KEY_LAST_CLEANED_SESSION_END_TIME", 0L);
    }

    public static void setLastCleanedSessionEndTime(long time) {
        prefs().putLong("PREF_KEY_LAST_CLEANED_SESSION_END_TIME", time);
    }

    public static void setCleanResultValidInSession(boolean valid) {
        prefs().putBoolean("PREF_KEY_CLEAN_RESULT_VALID_IN_SESSION", valid);
    }

    /** The CPU was cooled in this session, or the last result still stands. */
    public static boolean isRecentlyCooled() {
        return hasCleanedInSession() || prefs().getBoolean("PREF_KEY_CLEAN_RESULT_VALID_IN_SESSION", false);
    }
}
