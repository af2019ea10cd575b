/*
 * Decides whether an issue card applies right now and creates its CardProvider, keyed by getName.
 */
package com.apps.power.clean.security.master;

public interface CardFactory {
	String getName();

	CardProvider createCard();

	boolean shouldShow();
}
