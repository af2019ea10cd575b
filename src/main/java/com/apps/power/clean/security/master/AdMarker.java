/*
 * Empty marker interface that declares no methods to implement.
 */
package com.apps.power.clean.security.master;

public interface AdMarker {
}
