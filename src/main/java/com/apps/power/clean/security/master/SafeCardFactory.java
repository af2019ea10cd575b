/*
 * Decides whether a safe card applies and creates it, keyed by getName.
 */
package com.apps.power.clean.security.master;

public interface SafeCardFactory {
	String getName();

	boolean shouldShow();

	SafeCard createSafeCard();
}
