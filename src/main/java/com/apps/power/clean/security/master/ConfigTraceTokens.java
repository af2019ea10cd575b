package com.apps.power.clean.security.master;

/**
 * Tokens of the traces that time the first local and remote ad config loads.
 */
public final class ConfigTraceTokens {
    public static String localConfigToken;
    public static String remoteConfigToken;

    private ConfigTraceTokens() {
    }
}
