package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects which native ad placements to turn on and off, and applies them together: enabled
 * placements become active, disabled ones drop their controllers and pooled ads.
 */
public class PlacementSwitcher {
    private final List<String> enabled = new ArrayList<>();
    private final List<String> disabled = new ArrayList<>();

    public void enable(String... placements) {
        enabled.addAll(Arrays.asList(placements));
        disabled.removeAll(Arrays.asList(placements));
    }

    public void disable(String... placements) {
        disabled.addAll(Arrays.asList(placements));
        enabled.removeAll(Arrays.asList(placements));
    }

    protected AdPlacementManager getManager() {
        return NativeAdPlacementManager.getInstance();
    }

    public void apply() {
        AdPlacementManager manager = getManager();
        if (!enabled.isEmpty()) {
            manager.setPlacements(enabled.toArray(new String[0]));
        }
        if (!disabled.isEmpty()) {
            manager.removePlacements(disabled.toArray(new String[0]));
        }
    }
}
