package com.apps.power.clean.security.master;

import java.util.HashMap;
import java.util.Map;

/**
 * Config of the test ads (vendor "Fake") that the test modes put in place of real ones.
 */
public final class FakeAdConfig {
    public static AdConfig create(String placementName) {
        Map<String, Object> data = new HashMap<>();
        data.put("vendor", "Fake");
        return new AdConfig(data, placementName, null);
    }
}
