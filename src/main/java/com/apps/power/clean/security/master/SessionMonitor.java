package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Follows the app sessions (hs.app.session.SESSION_START / SESSION_END) and tells the listener:
 * the id of each new session, and each end.
 */
public final class SessionMonitor {
    private final Context context;
    private final SessionListener listener;
    private BroadcastReceiver receiver;

    public interface SessionListener {
        void onSessionEnd();

        void onSessionIdChanged(int newSessionId);
    }

    public SessionMonitor(Context context, SessionListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /**
     * @param handler the thread for the callbacks; null for the main thread
     */
    public synchronized void start(Handler handler) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("hs.app.session.SESSION_START".equals(intent.getAction())) {
                    listener.onSessionIdChanged(intent.getIntExtra("hs.app.session.SESSION_ID",
                            SessionUri.getTotalSessionCount()));
                } else if ("hs.app.session.SESSION_END".equals(intent.getAction())) {
                    listener.onSessionEnd();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("hs.app.session.SESSION_START");
        filter.addAction("hs.app.session.SESSION_END");
        context.registerReceiver(receiver, filter, null, handler);
    }

    public synchronized void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
