package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters of the ad library's events (placement and vendor) and hands each event to
 * AdsManager.listener, the app's analytics hook.
 */
public final class AdReport {
    private static final Map<String, Integer> inventory = new HashMap<>();

    public static Map<String, String> buildParams(AdConfig config) {
        Map<String, String> params = new HashMap<>();
        if (config != null) {
            params.put("placement_name", config.placementName == null ? "" : config.placementName);
            params.put("vendor", config.vendor == null ? "" : config.vendor.name);
            params.put("ecpm", String.valueOf(config.ecpm));
        }
        return params;
    }

    public static Map<String, String> createParams(AdConfig config) {
        return buildParams(config);
    }

    /**
     * Seconds with one decimal, e.g. 1234 ms gives "1.2".
     */
    public static String formatElapsedTime(long millis) {
        return String.valueOf(Math.round(millis / 100.0) / 10.0);
    }

    public static void initPlacement(PlacementConfig placement) {
        reportInventory(placement, 0);
    }

    public static void reportInventory(PlacementConfig placement, int size) {
        synchronized (inventory) {
            inventory.put(placement.name, size);
        }
    }

    public static void logEvent(String name, Map<String, String> params, int count) {
        if (count <= 0) {
            return;
        }
        AdLog.debug("AcbAdsEvent", name + " " + params + " x" + count);
        AdsManager.EventListener listener = AdsManager.listener;
        if (listener != null) {
            Bundle bundle = new Bundle();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            bundle.putInt("count", count);
            try {
                listener.onEvent(name, bundle);
            } catch (Throwable e) {
                Log.w("AcbAdsEvent", "listener failed", e);
            }
        }
    }
}
