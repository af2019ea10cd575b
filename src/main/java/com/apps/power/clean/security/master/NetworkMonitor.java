package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app sessions for the autopilot engine: a session start (hs.app.session.SESSION_START)
 * makes it active (status 1) and calls the active listeners, where a config refresh is tried; a
 * session end (status 2) calls the session listeners.
 */
public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    /** The app's session count of the current session, 0 before the first. */
    public int sessionId;
    private long sessionStart;

    /** 0 none yet, 1 in a session, 2 session ended. */
    public int status;
    private final List<ActiveListener> activeListeners = new CopyOnWriteArrayList<>();
    private final List<SessionListener> sessionListeners = new CopyOnWriteArrayList<>();
    private boolean registered;

    public interface ActiveListener {
        void onActive();
    }

    public interface SessionListener {
        void onSession();
    }

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("hs.app.session.SESSION_START");
        filter.addAction("hs.app.session.SESSION_END");
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("hs.app.session.SESSION_START".equals(intent.getAction())) {
                    sessionId = intent.getIntExtra("hs.app.session.SESSION_ID", sessionId + 1);
                    status = 1;
                    sessionStart = System.currentTimeMillis();
                    for (ActiveListener listener : activeListeners) {
                        listener.onActive();
                    }
                } else {
                    status = 2;
                    for (SessionListener listener : sessionListeners) {
                        listener.onSession();
                    }
                }
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Seconds since the current session started; 0 outside a session. */
    public double getDuration() {
        return status == 1 ? (System.currentTimeMillis() - sessionStart) / 1000d : 0;
    }

    public void addActiveListener(ActiveListener listener) {
        activeListeners.add(listener);
    }

    public void addSessionListener(SessionListener listener) {
        sessionListeners.add(listener);
    }
}
