package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

/**
 * Promotes a security scan when the last one is older than the interval (default 24 hours).
 */
public final class SecurityPromoteContent extends PromoteContentBase {
    public SecurityPromoteContent() {
        super("SecurityPromote", R.drawable.security_promote_icon, R.string.security_promote_title, R.string.security_promote_message,
                R.string.security_promote_button);
    }

    @Override
    public final boolean isAvailable() {
        return olderThanHours(AppFilterFactory.getLastScanTime(AppContext.getContext()), 24, "SecurityPromote");
    }

    @Override
    final Intent createIntent(Context context) {
        return jumpTo(context, "EXTRA_VALUE_SECURITY");
    }
}
