/*
 * Named module that supplies promo content for AppLockPlacement.
 */
package com.apps.power.clean.security.master;

public interface AppLockPromoModule extends NamedModule {

    AppLockPromoContent getContent();

}
