package com.apps.power.clean.security.master;

import android.database.ContentObserver;
import android.os.Handler;

/** Follows changes of the app-lock settings uri. */
final class ThemeUriObserver extends ContentObserver {
    private final AppLockThemeManager manager;

    ThemeUriObserver(AppLockThemeManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        manager.refresh();
    }
}
