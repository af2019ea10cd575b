package com.apps.power.clean.security.master;

import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps the lock-screen theme: a theme is an installed package whose name is stored under
 * PREF_KEY_APP_LOCK_THEME_PACKAGE_NAME in optimizer_app_lock_theme. AppLockController registers
 * the two observers while locking is on.
 */
public final class AppLockThemeManager {
    private static final String PREFS_NAME = "optimizer_app_lock_theme";
    private static final String KEY_THEME_PACKAGE = "PREF_KEY_APP_LOCK_THEME_PACKAGE_NAME";
    private static volatile AppLockThemeManager instance;

    public final ThemeState themeState = new ThemeState();
    public ThemePrefObserver prefListener;
    public ThemeUriObserver uriObserver;

    private AppLockThemeManager() {
        themeState.packageName = readThemePackage();
    }

    public static AppLockThemeManager getInstance() {
        if (instance == null) {
            synchronized (AppLockThemeManager.class) {
                if (instance == null) {
                    instance = new AppLockThemeManager();
                }
            }
        }
        return instance;
    }

    static String readThemePackage() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREFS_NAME).getString(KEY_THEME_PACKAGE, "");
    }

    /** Loads the theme package's context; on failure the default theme stays. */
    public final void applyTheme(String packageName) {
        try {
            themeState.themeContext = AppContext.getContext().createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            themeState.packageName = packageName;
        } catch (Exception e) {
            e.printStackTrace();
            themeState.reset();
        }
    }

    /** Called when the stored theme name or the lock settings change. */
    final void refresh() {
        String packageName = readThemePackage();
        if (ThemeChecker.isInstalled(packageName)) {
            if (!TextUtils.equals(packageName, themeState.packageName) || themeState.themeContext == null) {
                applyTheme(packageName);
            }
        } else {
            themeState.reset();
        }
    }

    public static final class ThemeState {
        public String packageName = "";
        public Context themeContext;

        public final void reset() {
            packageName = "";
            themeContext = null;
        }
    }
}
