package com.apps.power.clean.security.master;

import android.content.Intent;

/**
 * A receiver of the broadcasts that BroadcastRegistry passes on.
 */
public interface IntentReceiver {
    void onReceive(Intent intent);
}
