package com.apps.power.clean.security.master;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One vendor entry of a placement's ad config: which adapter (vendor) loads it, its ids, eCPM,
 * how many ads and the vendor's own options. The vendor entry (vendor) also holds the frequency
 * cap / live time config.
 */
public class AdConfig {
    public Map<String, ?> data;
    public Map<String, ?> extras;
    public String placementName;
    public String placementId;
    public String[] placementIds = new String[0];
    public AdapterConfig vendor;
    /** The vendor's name, and the key its click events are logged under (the placement). */
    public String name, eventKey;
    public float ecpm;
    /**
     * The vendor's CPM levels of the config ("cpmLevels": [{"cpm": ...}, ...]), best first.
     */
    public final List<CpmLevel> cpmLevels = new java.util.ArrayList<>();
    public int adCount = 1;
    public String contentUrl;
    public String requestAgent;
    public List<String> keywords = Collections.emptyList();
    public boolean uniqueAds;
    public final DisplayConfig displayConfig = new DisplayConfig();
    private final List<Integer> categories;
    private final AdSize adSize;

    @SuppressWarnings("unchecked")
    public AdConfig(Map<String, ?> data, String placementId, Map<String, ?> options) {
        this.data = data == null ? new HashMap<String, Object>() : data;
        this.placementId = placementId;
        this.placementName = placementId;
        this.eventKey = placementId;
        Object extra = this.data.get("extras");
        this.extras = extra instanceof Map ? (Map<String, ?>) extra : new HashMap<String, Object>();
        String vendorName = valueString(this.data, "", "vendor");
        setVendor(new AdapterConfig(vendorName));
        List<?> ids = valueList(this.data, "placementIds");
        if (ids != null) {
            placementIds = new String[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                placementIds[i] = String.valueOf(ids.get(i));
            }
        }
        this.ecpm = valueFloat(this.data, 0f, "cpm");
        List<?> levels = valueList(this.data, "cpmLevels");
        for (Object level : levels == null ? Collections.emptyList() : levels) {
            if (level instanceof Map) {
                cpmLevels.add(new CpmLevel(valueFloat((Map<String, ?>) level, 0f, "cpm")));
            }
        }
        this.adCount = valueInt(this.data, 1, "count");
        this.contentUrl = valueString(this.data, null, "contentUrl");
        this.requestAgent = valueString(this.data, null, "requestAgent");
        this.uniqueAds = options != null && valueBoolean(options, false, "uniqueAds");
        List<?> words = valueList(this.data, "keywords");
        if (words != null) {
            List<String> list = new java.util.ArrayList<>();
            for (Object word : words) {
                list.add(String.valueOf(word));
            }
            this.keywords = list;
        }
        List<?> category = valueList(this.data, "category");
        List<Integer> categories = new java.util.ArrayList<>();
        if (category != null) {
            for (Object item : category) {
                try {
                    categories.add(Integer.parseInt(String.valueOf(item)));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        this.categories = categories;
        this.adSize = new AdSize(valueInt(this.data, 320, "size", "width"), valueInt(this.data, 50, "size", "height"));
    }

    private void setVendor(AdapterConfig vendor) {
        this.vendor = vendor;
        this.name = vendor.name;
    }

    public String getName() {
        return vendor.name;
    }

    public String getSummary() {
        return placementName + "/" + vendor.name + "/" + ecpm;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * 1 asks for app-install ads, 2 for content ads; an empty list asks for both.
     */
    public boolean isCategoryEnabled(int category) {
        return categories.isEmpty() || categories.contains(category);
    }

    /**
     * The adapter's defaults: seconds an ad lives, loads allowed per frequency window, and the
     * window in minutes. The config's adAdapter values override them (see AdapterConfig).
     */
    public void setLoadParams(int liveTime, int frequencyCap, int frequencyTime) {
        vendor.liveTime = liveTime;
        vendor.frequencyCap = frequencyCap;
        vendor.frequencyTime = frequencyTime;
    }

    @SuppressWarnings("unchecked")
    private static Object valueAt(Map<String, ?> map, String... path) {
        Object node = map;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, ?>) node).get(key);
        }
        return node;
    }

    static String valueString(Map<String, ?> map, String def, String... path) {
        Object v = valueAt(map, path);
        return v == null ? def : String.valueOf(v);
    }

    static int valueInt(Map<String, ?> map, int def, String... path) {
        Object v = valueAt(map, path);
        try {
            return v == null ? def : (v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static float valueFloat(Map<String, ?> map, float def, String... path) {
        Object v = valueAt(map, path);
        try {
            return v == null ? def : (v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(String.valueOf(v)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean valueBoolean(Map<String, ?> map, boolean def, String... path) {
        Object v = valueAt(map, path);
        return v == null ? def : (v instanceof Boolean ? (Boolean) v : Boolean.parseBoolean(String.valueOf(v)));
    }

    static List<?> valueList(Map<String, ?> map, String... path) {
        Object v = valueAt(map, path);
        return v instanceof List ? (List<?>) v : null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, ?> valueMap(Map<String, ?> map, String... path) {
        Object v = valueAt(map, path);
        return v instanceof Map ? (Map<String, ?>) v : null;
    }

    public AdRequest.BubbleSetting getBubbleSetting() {
        return new AdRequest.BubbleSetting(valueMap(data, "flash"));
    }

    /**
     * How the ad marks itself as an ad (the corner badge).
     */
    public static final class DisplayConfig {
        public CornerConfig cornerConfig;
    }

    public static final class CornerConfig {
        public AdShowMode.Type showMode;
    }

    /**
     * The "flash" bubble of an express ad: shown after a delay, for a while.
     */
    public static class FlashSettings {
        public final boolean enabled;
        public final int delay;
        public final int duration;
        public final String text;
        public final boolean needBubble;
        public final int maxCount;
        public final int interval;

        public FlashSettings(Map<String, ?> map) {
            enabled = map != null && valueBoolean(map, false, "enable");
            delay = map == null ? 0 : valueInt(map, 0, "delay");
            duration = map == null ? 0 : valueInt(map, 0, "duration");
            text = map == null ? "" : valueString(map, "", "text");
            needBubble = map != null && valueBoolean(map, false, "needBubble");
            // How many flashes play (negative: no limit) and the pause between them.
            maxCount = map == null ? 0 : valueInt(map, -1, "count");
            interval = map == null ? 0 : valueInt(map, 3000, "interval");
        }
    }

    public static final class CpmLevel {
        public final float cpm;

        CpmLevel(float cpm) {
            this.cpm = cpm;
        }
    }
}
