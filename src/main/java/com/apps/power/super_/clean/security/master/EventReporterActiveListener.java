/*
 * Reacts to NetworkMonitor's active callback by starting the reporter's app-open handling. In
 * debuggable builds it first shows a short toast with the first two characters of the stored
 * device id. The toast is posted to the main looper because Toast must be shown from that thread.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public final class EventReporterActiveListener implements NetworkMonitor.ActiveListener {
    final EventReporter eventReporter;
    final Context context;
    public EventReporterActiveListener(EventReporter eventReporter, Context context) {
        this.eventReporter = eventReporter;
        this.context = context;
    }
    @Override
    public void onActive() {
        final EventReporter reporter = eventReporter;
        final Context localContext = context;
        if (AutopilotDeviceUtils.isDebuggable(localContext)) {
            final String deviceId = ConfigStorage.getDeviceId(localContext);
            // Only the first two characters are shown in the toast.
            new Handler(localContext.getMainLooper()).post(new Runnable() {@Override public void run() {Toast.makeText(localContext, "device_id前两位为: " + deviceId.substring(0,2) + "...", Toast.LENGTH_SHORT).show();}});
        }
        reporter.onAppOpen(localContext);
    }
}
