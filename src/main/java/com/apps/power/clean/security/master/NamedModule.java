package com.apps.power.clean.security.master;

/**
 * A named content module that a NamedList ranks by the configured priority.
 */
public interface NamedModule {
    String getModuleName();

    /** Whether the module has content to show now. */
    boolean isAvailable();
}
