/*
 * Decides whether a memory clean still counts for the current app session by reacting to session
 * start and end broadcasts. The state is kept in CleanSessionPrefs. At session end, a real clean
 * done during the session is recorded by the end time, and its flag is cleared. At the next
 * session start, the clean stays valid only if that recorded end time is less than 120000 ms old.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SessionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("hs.app.session.SESSION_START")) {
            // A session starting within two minutes of the last real clean keeps the clean valid
            if (System.currentTimeMillis() - CleanSessionPrefs.getInstance().getRealCleanSessionEndTime() < 120000L) {
                // Example: if the last real-clean session ended 90 s ago, 90000 < 120000 sets
                // true; if it ended 3 minutes ago, 180000 sets false.
                CleanSessionPrefs.getInstance().setCleanValidInCurrentSession(true);
            } else {
                CleanSessionPrefs.getInstance().setCleanValidInCurrentSession(false);
            }
        } else if (intent.getAction().equals("hs.app.session.SESSION_END")) {
            if (CleanSessionPrefs.getInstance().isRealCleanInCurrentSession()) {
                // Only sessions that had a real clean update the end time, so the stored time
                // always belongs to the latest such session.
                CleanSessionPrefs.getInstance().setRealCleanSessionEndTime(System.currentTimeMillis());
                CleanSessionPrefs.getInstance().setRealCleanInCurrentSession(false);
            }
        }
    }
}
