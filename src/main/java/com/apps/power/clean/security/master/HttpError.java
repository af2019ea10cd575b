package com.apps.power.clean.security.master;

/**
 * Why an HTTP connection failed: the HTTP status (0 when no reply came) and a message.
 */
public final class HttpError {
    public final int code;
    public final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "HttpError{code=" + code + ", message=" + message + "}";
    }
}
