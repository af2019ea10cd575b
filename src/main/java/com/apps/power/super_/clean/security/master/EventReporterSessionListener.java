/*
 * Forwards NetworkMonitor's session callback to onAppClose. That logs main_app_close with the
 * session duration and then clears the session id.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;

import android.content.Context;

public final class EventReporterSessionListener implements NetworkMonitor.SessionListener {
    final EventReporter eventReporter;
    final Context context;
    public EventReporterSessionListener (EventReporter eventReporter, Context context) {
        this.eventReporter = eventReporter;
        this.context = context;
    }
    @Override
    public void onSession() {
        eventReporter.onAppClose(context);
    }
}
