/*
 * Named module that hands out an ad content card.
 */
package com.apps.power.clean.security.master;

public interface AppLockAdModule extends NamedModule {
    AppLockAdContent getAdContent();

}
