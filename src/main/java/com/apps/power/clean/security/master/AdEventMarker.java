/*
 * Empty marker interface; it declares nothing for implementers.
 */
package com.apps.power.clean.security.master;

public interface AdEventMarker {
}
