package com.apps.power.clean.security.master;

/**
 * Ends the session only if WAIT_END is still set when this runs. endSession2 does nothing anyway
 * if the session has already ended.
 */
public final class SessionManagerDeferredEnd implements Runnable {
    final SessionManager this$0;

    public SessionManagerDeferredEnd(SessionManager sessionManager) {
        this.this$0 = sessionManager;
    }

    @Override
    public final void run() {
        if (this.this$0.sessionPrefs.getBoolean("hs.app.session.WAIT_END", false)) {
            this.this$0.endSession2();
        }
    }
}
