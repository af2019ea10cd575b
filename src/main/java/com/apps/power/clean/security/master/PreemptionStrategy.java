package com.apps.power.clean.security.master;

import java.util.List;

/**
 * Looks for ads that pay more than the best one in the pool (see PlacementConfig.preemptionConfig).
 */
public final class PreemptionStrategy extends AdStrategy {
    public PreemptionStrategy(List<AdConfig> vendors, Object config) {
        super(vendors, config);
    }
}
