package com.apps.power.clean.security.master;

import android.database.ContentObserver;
import android.os.Handler;

/** Follows the stored theme package name. */
final class ThemePrefObserver extends ContentObserver {
    private final AppLockThemeManager manager;

    ThemePrefObserver(AppLockThemeManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        manager.refresh();
    }
}
