/*
 * Empty marker interface that declares no methods.
 */
package com.apps.power.clean.security.master;

public interface ListenerMarker {
}
