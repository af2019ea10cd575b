package com.apps.power.clean.security.master;

/**
 * Checked exception with no message, optionally wrapping a cause.
 */
public final class SignalProcessingException extends Exception {
    public SignalProcessingException() {
    }

    public SignalProcessingException(Throwable cause) {
        super(cause);
    }
}
