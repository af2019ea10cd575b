package com.apps.power.clean.security.master;

/**
 * PlacementSwitcher for the express (banner) ad placements.
 */
public class ExpressPlacementSwitcher extends PlacementSwitcher {
    @Override
    protected AdPlacementManager getManager() {
        return ExpressAdManager.getInstance();
    }
}
