package com.apps.power.clean.security.master;

/**
 * Why a config download failed.
 */
public final class FetchError {
    public final int code;
    public final String message;

    public FetchError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FetchError{code=" + code + ", message=" + message + "}";
    }
}
