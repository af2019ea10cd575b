/*
 * Shows a battery-level placement once the manager has found a valid one. When none was found, it
 * makes one more attempt over the placements selected by the remote "Priority" conditions. In both
 * paths a PlacementRequest naming the placement is sent before show3 is called. The two int values
 * are stored only so they can be passed back into checkValidPlacements for the second walk.
 */
package com.apps.power.clean.security.master;

import java.util.Iterator;
import java.util.Map;

public final class BatteryLevelPlacementCallback implements BatteryLevelPlacementManager.PlacementCallback {
    final int firstValue;
    final int secondValue;
    final BatteryLevelPlacementManager manager;

    public BatteryLevelPlacementCallback(BatteryLevelPlacementManager manager, int firstValue, int secondValue) {
        this.manager = manager;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void onPlacementReady(BatteryLevelPlacement placement) {
        if (placement != null) {
            new PlacementRequest("BatteryLevelChanged", placement.getContentName()).send();
            placement.show3();
        }
    }

    @Override
    public void onNoPlacement() {
        // getPriorityConditions never returns null; it gives an empty map when the config read
        // fails or has no entry, and an empty map ends here with nothing shown.
        Map<String, Integer> conditions = BatteryLevelPlacementManager.getPriorityConditions();
        if (conditions == null || conditions.isEmpty()) {
            return;
        }
        Iterator<BatteryLevelPlacement> iterator = manager.placements.select(
                new PlacementRequest("BatteryLevelChanged", null).withPriorities(null, conditions, null)).items.iterator();
        // The inner onNoPlacement is empty, so after this second walk the chain stops instead of
        // coming back into this method.
        manager.checkValidPlacements(firstValue, secondValue, iterator, new BatteryLevelPlacementManager.PlacementCallback() {
            @Override
            public void onPlacementReady(BatteryLevelPlacement placement) {
                if (placement != null) {
                    new PlacementRequest("BatteryLevelChanged", placement.getContentName()).send();
                    placement.show3();
                }
            }

            @Override
            public void onNoPlacement() {
            }
        });
    }
}
