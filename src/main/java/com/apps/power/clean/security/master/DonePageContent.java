/*
 * Card content for the done page that reports whether it can be shown right now.
 */
package com.apps.power.clean.security.master;

public interface DonePageContent extends CardBase {

    boolean isAvailable();

}
