package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

/**
 * Promotes a phone boost when the last one is older than the interval (default 2 hours).
 */
public final class BoostPromoteContent extends PromoteContentBase {
    public BoostPromoteContent() {
        super("BoostPromote", R.drawable.boost_promote_icon, R.string.boost_promote_title, R.string.boost_promote_message,
                R.string.boost_promote_button);
    }

    @Override
    public final boolean isAvailable() {
        return olderThanHours(PreferenceStore.getInstance(AppContext.getContext(), "optimizer_smart_locker_utils").getLong("PREF_KEY_LAST_BOOST_TIME", 0L), 2, "BoostPromote");
    }

    @Override
    final Intent createIntent(Context context) {
        return jumpTo(context, "EXTRA_VALUE_MEMORY");
    }
}
