/*
 * An empty final class with no members. It holds no state and runs no code.
 */
package com.apps.power.clean.security.master;

public final class ContentPriorities {
}
