/*
 * Declares a final class with no members, holding no state and offering no behavior.
 */
package com.apps.power.clean.security.master;

public final class EmptyPlaceholder {
}
