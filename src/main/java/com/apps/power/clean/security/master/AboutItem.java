package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the about page.
 */
public final class AboutItem extends SettingsLinkItem {
    public AboutItem() {
        super(R.string.settings_about_title);
    }

    @Override
    final void open(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
