package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One placement (UserPresent, UserPresentDelayed, BatteryStatusChanged, BatteryLevelChanged,
 * BatteryDisconnected) asking for content. The priority tables order a ContentList selection;
 * send() records that the named content was shown there.
 */
public final class PlacementRequest {
    final String placementName;
    final String contentName;
    final List<Map<String, Integer>> tables = new ArrayList<>();

    public PlacementRequest(String placementName, String contentName) {
        this.placementName = placementName;
        this.contentName = contentName;
    }

    /**
     * Tables in the order they are tried; null tables are skipped.
     */
    @SafeVarargs
    public final PlacementRequest withPriorities(Map<String, Integer>... priorityTables) {
        tables.clear();
        if (priorityTables != null) {
            for (Map<String, Integer> table : priorityTables) {
                tables.add(table);
            }
        }
        return this;
    }

    /**
     * Counts the show in "optimizer_<placement>_ClickRateMap" and logs it.
     */
    public final void send() {
        if (TextUtils.isEmpty(placementName) || TextUtils.isEmpty(contentName)) {
            return;
        }
        Context context = AppContext.getContext();
        SharedPreferences prefs = context.getSharedPreferences("optimizer_" + placementName + "_ClickRateMap", Context.MODE_PRIVATE);
        prefs.edit().putInt(contentName, prefs.getInt(contentName, 0) + 1)
                .putLong("PREF_KEY_LAST_SHOW_TIME_" + contentName, System.currentTimeMillis())
                .apply();
        EventTracker.logEvent("Placement_Content_Shown", "Placement_Content", placementName + "_" + contentName);
    }

}
