package com.apps.power.clean.security.master;

/**
 * Empty interface with no methods, usable only as a type tag.
 */
public interface SignalMarker {
}
