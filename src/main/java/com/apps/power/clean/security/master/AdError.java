package com.apps.power.clean.security.master;

import java.util.Map;

/**
 * An ad load or display failure: a code (see AdErrors), a description and, for vendor errors
 * (code 90), the vendor's own message under the vendor name.
 */
public final class AdError {
    public final int code;
    public final String message;
    private final Map<String, Object> extras;

    public AdError(int code, String message) {
        this(code, message, null);
    }

    public AdError(int code, String message, Map<String, Object> extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + (extras == null ? "" : ", " + extras) + ")";
    }
}
