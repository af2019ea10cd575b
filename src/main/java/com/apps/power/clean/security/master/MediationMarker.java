/*
 * Empty marker interface with no members to implement.
 */
package com.apps.power.clean.security.master;

public interface MediationMarker {
}
