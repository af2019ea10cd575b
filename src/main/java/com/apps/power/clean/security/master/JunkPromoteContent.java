package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

/**
 * Promotes a junk clean when the last one is older than the interval (default 24 hours).
 */
public final class JunkPromoteContent extends PromoteContentBase {
    public JunkPromoteContent() {
        super("JunkPromote", R.drawable.junk_promote_icon, R.string.junk_promote_title, R.string.junk_promote_message,
                R.string.junk_promote_button);
    }

    @Override
    public final boolean isAvailable() {
        return olderThanHours(JunkCleanTimer.getLastCleanTime(), 24, "JunkPromote");
    }

    @Override
    final Intent createIntent(Context context) {
        return jumpTo(context, "EXTRA_VALUE_JUNK");
    }
}
