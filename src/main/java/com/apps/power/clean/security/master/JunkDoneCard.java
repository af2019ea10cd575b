package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Done-page card urging a junk clean; shown while the last clean is older than one day.
 */
public final class JunkDoneCard extends FeatureDoneCard {
    public JunkDoneCard() {
        super("Junk", "EXTRA_VALUE_JUNK");
    }

    @Override
    public final boolean isValid() {
        return System.currentTimeMillis() - JunkCleanTimer.getLastCleanTime() >= 24L * 60 * 60 * 1000;
    }

    @Override
    final int getIconRes() {
        return R.drawable.done_card_junk_icon;
    }

    @Override
    final CharSequence getTitle(Context context) {
        return context.getString(R.string.done_card_junk_title);
    }

    @Override
    final CharSequence getBody(Context context) {
        return context.getString(R.string.done_card_junk_description);
    }

    @Override
    final CharSequence getFooter(Context context) {
        return context.getString(R.string.done_card_junk_button);
    }
}
