package com.apps.power.clean.security.master;

/**
 * The junk side of the app session: a new session starts with nothing cleaned in it.
 */
public final class JunkSessionManager {
    public static final class Provider {
        private static final JunkSessionManager INSTANCE = new JunkSessionManager();

        public static JunkSessionManager getInstance() {
            return INSTANCE;
        }
    }

    private JunkSessionManager() {
    }

    /** Runs on the main thread at session start. */
    public void onSessionStart() {
        JunkCleanTimer.resetCleanState();
    }
}
