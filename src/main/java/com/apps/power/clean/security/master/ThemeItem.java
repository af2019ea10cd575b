package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the language choice, the look the app shows its texts in.
 */
public final class ThemeItem extends SettingsLinkItem {
    public ThemeItem() {
        super(R.string.settings_language_title);
    }

    @Override
    final void open(Context context) {
        context.startActivity(new Intent(context, LanguageSelectActivity.class));
    }
}
