package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.Collections;
import java.util.List;

/**
 * The game boost: its folder shortcut on the launcher, the boost itself (the background apps found
 * by the memory scan are stopped) and the list of boosted games kept by GameBoostPrefs.
 */
public final class GameBoostManager {
    private static final String SHORTCUT_ID = "game_boost_shortcut";
    private static final String PREF_FILE = "optimizer_game_boost";
    private static final String PREF_KEY_SHORTCUT_NAMES = "PREF_KEY_SHORTCUT_NAMES";
    private static final String PREF_KEY_LAST_BOOST_TIME = "PREF_KEY_LAST_BOOST_TIME";
    /** A new boost can start this long after the last one began. */
    private static final long COOL_DOWN_MILLIS = 30 * 1000;

    private static boolean boosting;

    private GameBoostManager() {
    }

    /** The games of the folder; a new list that the caller may sort. */
    public static List<AppUsageEntry> getBoostedApps() {
        return GameBoostPrefs.getEntries();
    }

    /** True while a boost runs or shortly after one began. */
    public static boolean isCoolingDown() {
        return boosting || System.currentTimeMillis() - PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).getLong(PREF_KEY_LAST_BOOST_TIME, 0) < COOL_DOWN_MILLIS;
    }

    /** Stops the background apps that the memory scan finds; the cool-down starts now. */
    public static synchronized void boost() {
        if (boosting) {
            return;
        }
        boosting = true;
        PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).putLong(PREF_KEY_LAST_BOOST_TIME, System.currentTimeMillis());
        final MemoryCleanManager.CleanListener done = new MemoryCleanManager.CleanListener() {
            @Override
            public void onSucceeded(List<com.tormerio.device.clean.memory.HSAppMemory> list, long totalSize) {
                boosting = false;
            }

            @Override
            public void onFailed(int code, String message) {
                boosting = false;
            }
        };
        MemoryCleanManager.Holder.getInstance().startScan(new MemoryCleanManager.CleanListener() {
            @Override
            public void onSucceeded(List<com.tormerio.device.clean.memory.HSAppMemory> list, long totalSize) {
                if (list.isEmpty()) {
                    boosting = false;
                } else {
                    MemoryCleanManager.Holder.getInstance().clean(list, done, null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                boosting = false;
            }
        });
    }

    private static SharedPreferences shortcutNames() {
        return AppContext.getContext().getSharedPreferences(PREF_FILE + "_shortcuts", Context.MODE_PRIVATE);
    }

    /**
     * Puts the folder shortcut on the launcher, or refreshes its icon when it is already pinned
     * (API 26 and up). Older launchers get the INSTALL_SHORTCUT broadcast.
     */
    public static void createShortcut(Context context, Intent intent, Bitmap icon, String name) {
        intent.setAction(Intent.ACTION_MAIN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) {
                return;
            }
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, SHORTCUT_ID).setShortLabel(name)
                    .setIcon(Icon.createWithBitmap(icon)).setIntent(intent).build();
            try {
                if (isPinned(shortcutManager)) {
                    shortcutManager.updateShortcuts(Collections.singletonList(shortcut));
                } else if (shortcutManager.isRequestPinShortcutSupported()) {
                    shortcutManager.requestPinShortcut(shortcut, null);
                }
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return;
        }
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra("duplicate", false);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(install);
        shortcutNames().edit().putString(name, intent.toUri(0)).apply();
    }

    /** Whether the folder shortcut of this name and intent was put on the launcher. */
    public static boolean hasShortcut(Context context, String name, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            return shortcutManager != null && isPinned(shortcutManager);
        }
        intent.setAction(Intent.ACTION_MAIN);
        return intent.toUri(0).equals(shortcutNames().getString(name, null));
    }

    /**
     * Takes the shortcut off older launchers (UNINSTALL_SHORTCUT). From API 26 the pinned shortcut
     * stays and createShortcut updates it in place.
     */
    public static void removeShortcut(Intent intent, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        intent.setAction(Intent.ACTION_MAIN);
        Intent uninstall = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        uninstall.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        uninstall.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        AppContext.getContext().sendBroadcast(uninstall);
        shortcutNames().edit().remove(name).apply();
    }

    private static boolean isPinned(ShortcutManager shortcutManager) {
        for (ShortcutInfo info : shortcutManager.getPinnedShortcuts()) {
            if (SHORTCUT_ID.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }
}
