package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad placement of the ad config: its vendors best first (vendorConfig), how they load
 * (loadConfig), preloading, preemption by higher-paying vendors and the standby ads.
 */
public class PlacementConfig {
    public final String name;
    public final String placementId;
    public final Map<String, ?> options;
    public final PreloadConfig preload;
    public final boolean wifiOnly;
    public final boolean filterInstalledPackages;
    public final boolean replaceSameAds;
    public final boolean skipDuplicateOnFetch;
    public final boolean uniqueAds;
    /**
     * An initiative preload asks for better paid ads than the pooled ones ("preload": {"byCpm"}).
     */
    public final boolean preloadByCpm;
    public final boolean filterDuplicates;
    public final AdOptions adOptions = new AdOptions();
    public final PreemptionConfig preemptionConfig = new PreemptionConfig();
    public final LoadConfig loadConfig = new LoadConfig();
    public final StandbyConfig standbyConfig = new StandbyConfig();
    public final List<AdConfig> vendorConfig = new ArrayList<>();

    public PlacementConfig(String name, Map<String, ?> map) {
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        this.name = name;
        this.placementId = name;
        this.options = map;
        Map<String, ?> preloadMap = AdConfig.valueMap(map, "preload");
        this.preload = preloadMap == null ? null : new PreloadConfig(preloadMap);
        this.wifiOnly = AdConfig.valueBoolean(map, false, "wifiOnly");
        this.filterInstalledPackages = AdConfig.valueBoolean(map, false, "filterInstalledPackages");
        this.replaceSameAds = AdConfig.valueBoolean(map, true, "replaceSameAds");
        this.skipDuplicateOnFetch = AdConfig.valueBoolean(map, false, "skipDuplicateOnFetch");
        this.uniqueAds = AdConfig.valueBoolean(map, false, "uniqueAds");
        this.preloadByCpm = AdConfig.valueBoolean(map, false, "preload", "byCpm");
        this.filterDuplicates = AdConfig.valueBoolean(map, false, "standby", "filterDuplicates");
        this.adOptions.resumeAds = AdConfig.valueBoolean(map, false, "resumeAds");
        this.adOptions.pauseAds = AdConfig.valueBoolean(map, false, "pauseAds");
        this.preemptionConfig.enabled = AdConfig.valueBoolean(map, false, "preemption", "enable");
        this.loadConfig.timeoutMillis = AdConfig.valueInt(map, 30000, "load", "timeout");
        this.standbyConfig.enabled = AdConfig.valueBoolean(map, false, "standby", "enable");
        this.standbyConfig.waitMillis = AdConfig.valueInt(map, 3000, "standby", "waitMillis");
        List<?> vendors = AdConfig.valueList(map, "vendors");
        if (vendors != null) {
            for (Object vendor : vendors) {
                if (vendor instanceof Map) {
                    @SuppressWarnings("unchecked")
                    AdConfig config = new AdConfig((Map<String, ?>) vendor, name, map);
                    vendorConfig.add(config);
                }
            }
        }
        // Best paying vendor first.
        Collections.sort(vendorConfig, (a, b) -> Float.compare(b.ecpm, a.ecpm));
    }

    public boolean isPreloadEnabled() {
        return preload != null && preload.count > 0;
    }

    public boolean listensForScreen() {
        return preload != null && preload.mode != PreloadConfig.Mode.INITIATIVE;
    }

    public boolean listensForSession() {
        return preload != null && preload.mode == PreloadConfig.Mode.SESSION;
    }

    public static final class PreloadConfig {
        public enum Mode {
            SESSION, APP, INITIATIVE
        }

        public final Mode mode;
        public final int count;

        PreloadConfig(Map<String, ?> map) {
            Mode mode;
            try {
                mode = Mode.valueOf(AdConfig.valueString(map, "APP", "mode").toUpperCase(java.util.Locale.ENGLISH));
            } catch (IllegalArgumentException e) {
                mode = Mode.APP;
            }
            this.mode = mode;
            this.count = AdConfig.valueInt(map, 1, "count");
        }
    }

    public static final class AdOptions {
        public boolean resumeAds;
        public boolean pauseAds;
    }

    public static final class PreemptionConfig {
        public boolean enabled;
    }

    public static final class LoadConfig {
        public int timeoutMillis;
    }

    public static final class StandbyConfig {
        public boolean enabled;
        public int waitMillis;
    }

    /**
     * The ad placements of the ad config, and which of them each app page ("appPlacements" of the
     * config) uses.
     */
    public static final class PlacementRegistry {
        public static List<String> getPlacements() {
            Map<String, ?> placements = AdConfigStore.getMap("adPlacements");
            return placements == null ? new ArrayList<String>() : new ArrayList<String>(placements.keySet());
        }

        public static List<String> getPlacementsForPage(String appPlacement) {
            List<?> list = AdConfigStore.getList("appPlacements", appPlacement);
            List<String> result = new ArrayList<>();
            if (list != null) {
                for (Object item : list) {
                    result.add(String.valueOf(item));
                }
            }
            return result;
        }
    }
}
