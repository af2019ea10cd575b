package com.apps.power.clean.security.master;

/**
 * Adds no members of its own to the connection callbacks.
 */
public interface ClientCallbacks2 extends ClientCallbacks.ConnectionCallbacks {
}
