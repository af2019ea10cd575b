package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

/**
 * Chooses how an out-of-app reminder is shown: 1 notification, 2 alert activity, 3 banner.
 * Each form keeps a slot with its last show time, show count and click count, and the form with
 * the best click rate so far is chosen. -1 means nothing may be shown now.
 */
public final class EventLogger {
    private static final String PREF_FILE = "optimizer_external_content_display";
    /** No two reminders within this time, whatever their form. */
    private static final long MIN_INTERVAL = 10 * 60 * 1000L;

    private EventLogger() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static int getState() {
        SharedPreferences prefs = prefs();
        long now = System.currentTimeMillis();
        for (int slot = 1; slot <= 3; slot++) {
            if (now - prefs.getLong("time_" + slot, 0L) < MIN_INTERVAL) {
                return -1;
            }
        }
        int best = 1;
        float bestRate = -1f;
        for (int slot = 1; slot <= 3; slot++) {
            // A banner needs the overlay permission.
            if (slot == 3 && Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(AppContext.getContext())) {
                continue;
            }
            // One added click in two shows, so untried forms get their turn.
            float rate = (prefs.getInt("clicks_" + slot, 0) + 1f) / (prefs.getInt("count_" + slot, 0) + 2f);
            if (rate > bestRate) {
                bestRate = rate;
                best = slot;
            }
        }
        return best;
    }

    /** The reminder shown in this form was clicked. */
    public static void setState(int slot) {
        SharedPreferences prefs = prefs();
        if (!prefs.getBoolean("clicked_" + slot, false)) {
            prefs.edit().putBoolean("clicked_" + slot, true)
                    .putInt("clicks_" + slot, prefs.getInt("clicks_" + slot, 0) + 1).apply();
        }
    }

    /** A new reminder is shown in this form, not clicked yet. */
    public static void clear(int slot) {
        prefs().edit().putBoolean("clicked_" + slot, false).apply();
    }

    public static void setTime(int slot, long time) {
        prefs().edit().putLong("time_" + slot, time).apply();
    }

    public static int getCount(int slot) {
        return prefs().getInt("count_" + slot, 0);
    }

    public static void setCount(int slot, int count) {
        prefs().edit().putInt("count_" + slot, count).apply();
    }

    public static void logEvent(String name, String... params) {
        EventTracker.logEvent(name, params);
    }
}
