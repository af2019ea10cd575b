/*
 * Tracks whether a cleaning result still counts across app sessions. When a session starts, the
 * result is valid if the last session that cleaned ended less than 120000 ms ago. For example, 90
 * s ago gives true and 3 min ago gives false. When a session ends, the end time is stored only if
 * a clean happened, and the flag is then reset.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SessionReceiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("hs.app.session.SESSION_START")) {
            CpuTempTimer.setCleanResultValidInSession(System.currentTimeMillis() -
                    CpuTempTimer.getLastCleanedSessionEndTime() < 120000L);
        } else if (intent.getAction().equals("hs.app.session.SESSION_END")) {
            if (CpuTempTimer.hasCleanedInSession()) {
                CpuTempTimer.setLastCleanedSessionEndTime(System.currentTimeMillis());
            }
            CpuTempTimer.setHasCleanedInSession(false);
        }
    }
}
