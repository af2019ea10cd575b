/*
 * Marker type for toast checks; it adds nothing to CheckCallbacks.
 */
package com.apps.power.clean.security.master;

public interface ToastFeature extends CheckCallbacks {}
