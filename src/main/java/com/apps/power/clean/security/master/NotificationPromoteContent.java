package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

/**
 * Promotes the notification organizer while it is not activated.
 */
public final class NotificationPromoteContent extends PromoteContentBase {
    public NotificationPromoteContent() {
        super("NotificationPromote", R.drawable.notification_promote_icon, R.string.notification_promote_title, R.string.notification_promote_message,
                R.string.notification_promote_button);
    }

    @Override
    public final boolean isAvailable() {
        return !OrganizerPrefs.isEnabled();
    }

    @Override
    final Intent createIntent(Context context) {
        return new Intent(context, NotificationGuideActivity.class);
    }
}
