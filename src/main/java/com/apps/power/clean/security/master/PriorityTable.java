/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package com.apps.power.clean.security.master;

public final class PriorityTable {
}
