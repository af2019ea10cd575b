/*
 * Adds no members to ClientCallbacks.ConnectionCallbacks and only gives it another name here.
 */
package com.apps.power.clean.security.master;

public interface ClientConnectionCallbacks extends ClientCallbacks.ConnectionCallbacks {
}
