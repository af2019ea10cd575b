package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the notification organizer settings.
 */
public final class OrganizerItem extends SettingsLinkItem {
    public OrganizerItem() {
        super(R.string.settings_notification_organizer_title);
    }

    @Override
    final void open(Context context) {
        context.startActivity(new Intent(context, NotiOrganizerSettingActivity.class));
    }
}
