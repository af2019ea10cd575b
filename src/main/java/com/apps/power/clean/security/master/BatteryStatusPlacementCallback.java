/*
 * Shows a battery-status placement once the manager finds a valid one, sending a PlacementRequest
 * naming it before show is called. When none is found, it runs a second walk over the placements
 * chosen by the remote "Priority" conditions. That walk happens only if enough hours have passed
 * since the last battery disconnect stored in preferences.
 */
package com.apps.power.clean.security.master;

import java.util.Iterator;
import java.util.Map;

public final class BatteryStatusPlacementCallback implements BatteryStatusPlacementManager.PlacementCallback {
    final BatteryStatusPlacementManager manager;

    public BatteryStatusPlacementCallback(BatteryStatusPlacementManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPlacementReady(BatteryStatusPlacement placement) {
        if (placement != null) {
            new PlacementRequest("BatteryStatusChanged", placement.getContentName()).send();
            placement.show();
        }
    }

    @Override
    public void onNoPlacement() {
        // The default of 0 means no disconnect was recorded, so the elapsed time equals the
        // current epoch millis and the time gate passes.
        long lastDisconnectTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_placement_control")
                .getLong("PREF_KEY_LAST_BATTERY_DISCONNECT_TIME", 0L);
        long shortestChargingHour = RemoteConfigReader.getInt(1, new String[]{"Application", "ContentRecommendRule", "PlacementsC",
                "BatteryStatusChanged", "ShortestChargingHour"});
        // Only go on once the configured number of hours has passed since the last battery disconnect
        boolean needShow = System.currentTimeMillis() - lastDisconnectTime > shortestChargingHour * 60 * 60 * 1000L;
        // Example: with ShortestChargingHour set to 3, the threshold is 3*60*60*1000 = 10,800,000
        // ms. A disconnect 2 hours ago gives 7,200,000 ms, so nothing is shown. The product is
        // computed as a long because shortestChargingHour is a long.
        if (!needShow) {
            return;
        }
        // An empty map, which is also what a failed config read produces, stops the fallback here.
        Map<String, Integer> conditions = BatteryStatusPlacementManager.getPriorityConditions();
        if (conditions == null || conditions.isEmpty()) {
            return;
        }
        Iterator<BatteryStatusPlacement> iterator = manager.placements.select(
                new PlacementRequest("BatteryStatusChanged", null).withPriorities(null, conditions, null)).items.iterator();
        // The inner onNoPlacement is empty, so a failed second walk ends quietly without
        // re-entering this method.
        manager.checkContentValidPlacements(iterator, new BatteryStatusPlacementManager.PlacementCallback() {
            @Override
            public void onPlacementReady(BatteryStatusPlacement placement) {
                if (placement != null) {
                    new PlacementRequest("BatteryStatusChanged", placement.getContentName()).send();
                    placement.show();
                }
            }

            @Override
            public void onNoPlacement() {
            }
        });
    }
}
