/*
 * Marker type for security checks; it adds nothing to CheckCallbacks.
 */
package com.apps.power.clean.security.master;

public interface SecurityFeature extends CheckCallbacks {}
