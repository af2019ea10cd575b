package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

/**
 * Promotes the app lock while it is off.
 */
public final class AppLockPromoteContent extends PromoteContentBase {
    public AppLockPromoteContent() {
        super("AppLockPromote", R.drawable.app_lock_promote_icon, R.string.app_lock_promote_title, R.string.app_lock_promote_message,
                R.string.app_lock_promote_button);
    }

    @Override
    public final boolean isAvailable() {
        return !AppLockController.getInstance().turnedOn.get();
    }

    @Override
    final Intent createIntent(Context context) {
        return jumpTo(context, "EXTRA_VALUE_APP_LOCK");
    }
}
