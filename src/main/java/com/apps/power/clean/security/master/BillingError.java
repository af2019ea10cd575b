package com.apps.power.clean.security.master;

import java.util.HashMap;
import java.util.Map;

/**
 * An IAP failure: a code such as "cancelled" or "item_not_owned", an optional message, optional
 * extras (the verifier response) and an optional cause.
 */
public final class BillingError {
    private final String code;
    private final String message;
    private final Map<String, Object> extras = new HashMap<>();
    public BillingError cause;

    public BillingError(String code, String message) {
        this.code = code == null ? "unknown_error" : code;
        this.message = message;
    }

    public BillingError(String code, String message, byte unused) {
        this(code, message);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public String toMessage() {
        return message == null ? code : code + ": " + message;
    }

    @Override
    public String toString() {
        return "BillingError(" + toMessage() + (cause == null ? "" : ", cause=" + cause) + ")";
    }
}
