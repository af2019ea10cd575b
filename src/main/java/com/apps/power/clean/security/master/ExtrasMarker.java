/*
 * Empty marker interface with nothing to implement.
 */
package com.apps.power.clean.security.master;

public interface ExtrasMarker {
}
