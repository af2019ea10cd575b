/*
 * Declares a generic interface with no methods, usable only as a type.
 */
package com.apps.power.clean.security.master;

public interface ResultMarker<T>
{
}
