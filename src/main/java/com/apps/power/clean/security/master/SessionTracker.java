package com.apps.power.clean.security.master;

/**
 * Whether a placement may still show in the current app session: a session is active while a
 * session is open and no placement has been shown in it yet.
 */
public final class SessionTracker {
    private int shownSessionId = -1;

    public static final class InstanceHolder {
        private static final SessionTracker INSTANCE = new SessionTracker();

        public static SessionTracker getInstance() {
            return INSTANCE;
        }
    }

    public synchronized boolean isActive() {
        return SessionManager.getInstance().isSessionStarted()
                && shownSessionId != SessionUri.getTotalSessionCount();
    }

    public synchronized void markShown() {
        shownSessionId = SessionUri.getTotalSessionCount();
    }

    public void onPlacementShown() {
        markShown();
    }
}
