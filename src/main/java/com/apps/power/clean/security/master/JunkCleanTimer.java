package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Record of junk cleaning in the "optimizer_junk_clean" store: the last clean time, the clean
 * session (start, end, whether it cleaned), the sizes of the last scan and clean, and whether its
 * result has been shown. The junk reminders read it for their intervals and keep their own display
 * stamps in the same store.
 */
public final class JunkCleanTimer {
    public static final PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_junk_clean");
    public static final PreferenceStore preferences = prefs;

    private JunkCleanTimer() {
    }

    public static long getLastCleanTime() {
        return prefs.getLong("PREF_KEY_LAST_CLEAN_TIME", 0L);
    }

    /** A clean was done now. */
    public static void markCleaned() {
        prefs.putLong("PREF_KEY_LAST_CLEAN_TIME", System.currentTimeMillis());
    }

    public static long getLastSessionEndTime() {
        return prefs.getLong("PREF_KEY_LAST_SESSION_END_TIME", 0L);
    }

    public static boolean isCleanedInSession() {
        return prefs.getBoolean("PREF_KEY_CLEANED_IN_CURRENT_SESSION", false);
    }

    public static void resetState(boolean cleaned) {
        prefs.putBoolean("PREF_KEY_CLEANED_IN_CURRENT_SESSION", cleaned);
    }

    public static void resetCleanState() {
        resetState(false);
    }

    /** A clean session starts; its fields are set until stop. */
    public static void start() {
        prefs.putLong("PREF_KEY_SESSION_START_TIME", System.currentTimeMillis());
    }

    /** The clean session ends: it counts as a clean done now. */
    public static void stop() {
        long now = System.currentTimeMillis();
        prefs.putLong("PREF_KEY_LAST_SESSION_END_TIME", now);
        prefs.putLong("PREF_KEY_LAST_CLEAN_TIME", now);
        resetState(true);
    }

    public static void setScannedBytes(long bytes) {
        prefs.putLong("PREF_KEY_SCANNED_BYTES", bytes);
    }

    public static void setCleanedBytes(long bytes) {
        prefs.putLong("PREF_KEY_CLEANED_BYTES", bytes);
    }

    public static void setCleanedSize(long size) {
        setCleanedBytes(size);
    }

    /** Adds to the total ever cleaned. */
    public static void setCleanedTotal(long size) {
        prefs.putLong("PREF_KEY_CLEANED_TOTAL", prefs.getLong("PREF_KEY_CLEANED_TOTAL", 0L) + size);
    }

    public static void setCompleted(boolean completed) {
        prefs.putBoolean("PREF_KEY_CLEAN_COMPLETED", completed);
    }

    public static void setSkipped(boolean skipped) {
        prefs.putBoolean("PREF_KEY_CLEAN_SKIPPED", skipped);
    }

    public static void setCleanFinished(boolean finished) {
        prefs.putBoolean("PREF_KEY_CLEAN_FINISHED", finished);
    }

    public static void setCleanInProgress(boolean inProgress) {
        prefs.putBoolean("PREF_KEY_CLEAN_IN_PROGRESS", inProgress);
    }

    /** Whether the result of the junk found by a reminder has been shown. */
    public static void setShown(boolean shown) {
        prefs.putBoolean("PREF_KEY_RESULT_SHOWN", shown);
    }

    public static boolean shouldShowResult() {
        return !prefs.getBoolean("PREF_KEY_RESULT_SHOWN", true);
    }

    public static void clearShowResult() {
        setShown(true);
    }

    /** Packages whose junk the reminders leave out. */
    public static List<String> getWhiteList() {
        String packages = prefs.getString("PREF_KEY_WHITE_LIST", "");
        return TextUtils.isEmpty(packages) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(packages.split(",")));
    }
}
