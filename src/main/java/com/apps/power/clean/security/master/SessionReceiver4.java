/*
 * Clears two session flags in AppFilterFactory whenever a session-start or session-end broadcast
 * arrives; both actions reset the same state.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class SessionReceiver4 extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        // A null intent, a missing action and any other action are ignored, and the work uses the
        // application context rather than the receiver's.
        if (intent != null && intent.getAction() != null) {
            if (TextUtils.equals(intent.getAction(), "hs.app.session.SESSION_START")) {
                AppFilterFactory.setSessionActive(AppContext.getContext(), false);
                AppFilterFactory.setSessionPaused(AppContext.getContext(), false);
            } else if (TextUtils.equals(intent.getAction(), "hs.app.session.SESSION_END")) {
                AppFilterFactory.setSessionActive(AppContext.getContext(), false);
                AppFilterFactory.setSessionPaused(AppContext.getContext(), false);
            }
        }

    }
}
