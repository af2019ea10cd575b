package com.apps.power.clean.security.master;

/**
 * Thrown when text handed to ConfigTypeRegistry is not well-formed JSON.
 */
public class ConfigTypeException extends RuntimeException {
    public ConfigTypeException(String message) {
        super(message);
    }

    public ConfigTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
