/*
 * Collects activate and deactivate requests for app placements and applies them together through
 * ExpressAdManagerWrapper.commit2. Each call moves its placements out of the opposite set, so the
 * last request for a placement wins. Calls can be chained because both request methods return the
 * builder.
 */
package com.apps.power.clean.security.master;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PlacementConfigBuilder {
    public final PlacementConfigBuilder activatePlacements(String... appPlacements) {
        List<String> list = Arrays.asList(appPlacements);
        activePlacements.addAll(list);
        deactivePlacements.removeAll(list);
        new StringBuilder("AcbExpressAdActivator activePlacementInProcess() appPlacements : ").append(appPlacements);
        return this;
    }

    public final PlacementConfigBuilder deactivatePlacements(String... appPlacements) {
        List<String> list = Arrays.asList(appPlacements);
        activePlacements.removeAll(list);
        deactivePlacements.addAll(list);
        new StringBuilder("AcbExpressAdActivator deactivePlacementInProcess() appPlacements : ").append(appPlacements);
        return this;
    }

    /**
     * The sets are kept after commit, so a later commit resends every earlier request.
     */
    public final void commit(){
        ExpressAdManagerWrapper.commit2(activePlacements, deactivePlacements);
    }

    private Set<String> activePlacements = new HashSet<>();
    private Set<String> deactivePlacements = new HashSet<>();
}
