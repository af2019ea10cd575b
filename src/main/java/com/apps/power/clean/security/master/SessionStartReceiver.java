/*
 * Receives the session start broadcast and preloads done page ads; every other action is ignored.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class SessionStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning early also keeps the switch from getting a null string, which would throw.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        switch (intent.getAction()) {
            case "hs.app.session.SESSION_START":
                DonePageLauncher.preloadAds();
                break;
            default:
                break;
        }
    }
}
