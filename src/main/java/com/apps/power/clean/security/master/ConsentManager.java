package com.apps.power.clean.security.master;

/**
 * The kinds of the data-consent alert and the answer it reports.
 */
public final class ConsentManager {
    private ConsentManager() {
    }

    public enum Style {
        /** Agree and decline buttons under the message. */
        AGREE_STYLE
    }

    public interface Callback {
        void onAgree();

        void onDecline();
    }
}
