package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game list of the game boost folder. Each game is kept with its launch count and its last use
 * time, in two preference files keyed by package name; a package is in the list when it has a last
 * use time.
 */
public final class GameBoostPrefs {
    private static final String PREF_FILE = "optimizer_game_boost";
    private static final String LAUNCH_COUNT_FILE = "optimizer_game_boost_launch_count";
    private static final String LAST_USED_FILE = "optimizer_game_boost_last_used";
    private static final String PREF_KEY_GAME_LIST_FILLED = "PREF_KEY_GAME_LIST_FILLED";

    private GameBoostPrefs() {
    }

    private static SharedPreferences launchCounts() {
        return AppContext.getContext().getSharedPreferences(LAUNCH_COUNT_FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences lastUsedTimes() {
        return AppContext.getContext().getSharedPreferences(LAST_USED_FILE, Context.MODE_PRIVATE);
    }

    /** Drops the games that are no longer installed. */
    public static void init() {
        List<String> gone = new ArrayList<>();
        for (String packageName : lastUsedTimes().getAll().keySet()) {
            if (AppInfoLookup.AppInfoSource.getInstance().getApplicationInfo(packageName) == null) {
                gone.add(packageName);
            }
        }
        removeApps(gone);
    }

    /** True until the installed games have been put in the list once. */
    public static boolean needsRefresh() {
        return !PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).getBoolean(PREF_KEY_GAME_LIST_FILLED, false);
    }

    /** Adds the packages that are not in the list yet, with no launches and a last use of now. */
    public static void saveAppList(List<String> packageNames) {
        for (String packageName : packageNames) {
            add(packageName);
        }
    }

    /** Marks the installed games as put in the list, so needsRefresh() turns false. */
    public static void saveState() {
        PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).putBoolean(PREF_KEY_GAME_LIST_FILLED, true);
    }

    /** The game named by a game boost notification that the user opened joins the list. */
    public static void handleNotification(String packageName) {
        add(packageName);
    }

    /** True for an installed game that is not in the list yet, so a notice may offer it. */
    public static boolean isNewGame(String packageName) {
        return !TextUtils.isEmpty(packageName) && !lastUsedTimes().contains(packageName)
                && AppListFilter.isGame(AppInfoLookup.AppInfoSource.getInstance().getApplicationInfo(packageName));
    }

    public static void add(String packageName) {
        if (TextUtils.isEmpty(packageName) || lastUsedTimes().contains(packageName)) {
            return;
        }
        launchCounts().edit().putInt(packageName, 0).apply();
        lastUsedTimes().edit().putLong(packageName, System.currentTimeMillis()).apply();
    }

    public static void remove(String packageName) {
        removeApp(packageName);
    }

    public static void removeApp(String packageName) {
        launchCounts().edit().remove(packageName).apply();
        lastUsedTimes().edit().remove(packageName).apply();
    }

    public static void removeApps(Collection<String> packageNames) {
        SharedPreferences.Editor counts = launchCounts().edit();
        SharedPreferences.Editor times = lastUsedTimes().edit();
        for (String packageName : packageNames) {
            counts.remove(packageName);
            times.remove(packageName);
        }
        counts.apply();
        times.apply();
    }

    /** A game opened from the folder counts one more launch. */
    public static void onAppLaunching(String packageName) {
        if (lastUsedTimes().contains(packageName)) {
            launchCounts().edit().putInt(packageName, launchCounts().getInt(packageName, 0) + 1).apply();
        }
    }

    /** A game opened from the folder was last used now. */
    public static void onAppLaunched(String packageName) {
        if (lastUsedTimes().contains(packageName)) {
            lastUsedTimes().edit().putLong(packageName, System.currentTimeMillis()).apply();
        }
    }

    /** The launch counts and the last use times, each keyed by the package names of the list. */
    public static Map[] getMaps() {
        return new Map[]{new HashMap<>(launchCounts().getAll()), new HashMap<>(lastUsedTimes().getAll())};
    }

    /** The games of the list with their labels; a game without a label is left out. */
    public static List<AppUsageEntry> getEntries() {
        Map<String, ?> counts = launchCounts().getAll();
        List<AppUsageEntry> entries = new ArrayList<>();
        for (Map.Entry<String, ?> entry : lastUsedTimes().getAll().entrySet()) {
            String label = AppInfoLookup.AppInfoSource.getInstance().getAppLabel(entry.getKey());
            if (label == null || !(entry.getValue() instanceof Long)) {
                continue;
            }
            Object count = counts.get(entry.getKey());
            entries.add(new AppUsageEntry(entry.getKey(), count instanceof Integer ? (Integer) count : 0, (Long) entry.getValue(), label));
        }
        return entries;
    }
}
