package com.apps.power.clean.security.master;

/**
 * Checked exception with no message, optionally wrapping a cause.
 */
public final class SignalCollectionException extends Exception {
    public SignalCollectionException() {
    }

    public SignalCollectionException(Throwable cause) {
        super(cause);
    }
}
