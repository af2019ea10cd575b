/*
 * Tracks session start and end broadcasts to decide whether cleaning counts in a new session. A
 * start with a new id stores it, resets the real-clean flag and marks cleaning valid only if the
 * last clean session ended less than two minutes earlier. An end that follows a real clean stores
 * the end time.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SessionReceiver3 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("hs.app.session.SESSION_START")) {
            // A repeated start for the stored id is ignored; a missing id reads as -2, which
            // differs from the -1 stored default.
            if (SessionPrefs.InstanceHolder.getInstance().getSessionId() == intent.getIntExtra("hs.app.session.SESSION_ID", -2)) {
                return;
            }
            SessionPrefs.InstanceHolder.getInstance().saveSessionId(intent.getIntExtra("hs.app.session.SESSION_ID", -2));
            SessionPrefs.InstanceHolder.getInstance().setRealCleanInCurrentSession(false);

            long currentTime = System.currentTimeMillis();
            long lastEndTime = SessionPrefs.InstanceHolder.getInstance().getLastCleanSessionEndTime();
            // Last end at 1,000,000 ms and now at 1,100,000 ms gives 100,000 < 120,000, so
            // cleaning is marked valid.
            if (currentTime - lastEndTime < 2 * 60 * 1000) {
                SessionPrefs.InstanceHolder.getInstance().setCleanValidInCurrentSession(true);
            } else {
                SessionPrefs.InstanceHolder.getInstance().setCleanValidInCurrentSession(false);
            }
        }

        if (intent.getAction().equals("hs.app.session.SESSION_END")) {
            if (SessionPrefs.InstanceHolder.getInstance().isRealCleanInCurrentSession()) {
                SessionPrefs.InstanceHolder.getInstance();
                long currentTime = System.currentTimeMillis();
                // Same key as the SessionPrefs end-time constant; clearing the flag afterwards
                // means a later end stores a time only after another real clean.
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").putLong("PREF_KEY_LAST_CLEAN_SESSION_END_TIME", currentTime);
                SessionPrefs.InstanceHolder.getInstance().setRealCleanInCurrentSession(false);
            }
        }
    }
}
