package com.apps.power.clean.security.master;

import java.util.List;

/**
 * Fills the pool for waiting loaders and for preloading, from the best vendor down.
 */
public final class LoadStrategy extends AdStrategy {
    public LoadStrategy(List<AdConfig> vendors, Object config) {
        super(vendors, config);
    }
}
