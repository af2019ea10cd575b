/*
 * A module that builds the BoostModule BoostCardView uses when it has no ad to show.
 */
package com.apps.power.clean.security.master;

public interface BoostContent extends NamedModule {
    BoostModule createContent();
}
