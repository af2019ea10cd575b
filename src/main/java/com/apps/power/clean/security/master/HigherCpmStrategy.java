package com.apps.power.clean.security.master;

import java.util.List;

/**
 * Preloads only from vendors that pay more than the preload floor eCPM.
 */
public final class HigherCpmStrategy extends AdStrategy {
    public HigherCpmStrategy(List<AdConfig> vendors, Object config) {
        super(vendors, config);
    }
}
