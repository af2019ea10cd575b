/*
 * Registered by the helper while the switch is on; it ignores null intents and passes each other
 * one to dispatchIntent, which handles it on the helper's work thread.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ToggleIntentReceiver extends BroadcastReceiver {
    final AnimationHelper helper;

    ToggleIntentReceiver(AnimationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            helper.dispatchIntent(intent);
        }
    }
}
