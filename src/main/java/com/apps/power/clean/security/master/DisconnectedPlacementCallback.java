/*
 * Acts on the result of the unconditional pass over the disconnected contents. A found content is
 * sent as the BatteryDisconnected placement and marked as shown. When none is found and charging
 * lasted long enough, a second pass ordered by the priority rules runs through findFirstValid.
 */
package com.apps.power.clean.security.master;

import java.util.Map;

public final class DisconnectedPlacementCallback implements DisconnectedPlacement.Listener {
    final DisconnectedPlacement manager;

    public DisconnectedPlacementCallback(DisconnectedPlacement disconnectedPlacement) {
        manager = disconnectedPlacement;
    }

    @Override
    public final void onFinished() {
        // The priority pass needs more than ChargingMinutes (default 10) since the last recorded
        // connect. A session of exactly 600000 ms does not qualify. If no connect time was stored
        // it reads 0, so this check always passes.
        if (System.currentTimeMillis() - BatteryChargeStats.getLastConnectTime() <= RemoteConfigReader.getIntValue(10, new String[]{"Application", "ContentRecommendRule", "PlacementsC", "BatteryDisconnected", "ChargingMinutes"}) * 60 * 1000L ? false : true) {
            Map<String, Integer> priorityRules = DisconnectedPlacement.getPriorityRules();
            // getPriorityRules never returns null, so only an empty rule map skips the second
            // pass.
            if (priorityRules != null && !priorityRules.isEmpty()) {
                ContentList.Selection result = manager.contents.select(new PlacementRequest("BatteryDisconnected", null).withPriorities(null, priorityRules, null));
                manager.findFirstValid(result.items.iterator(), new DisconnectedPlacement.Listener() {
                    @Override
                    public final void onFinished() {
                    }

                    @Override
                    public final void onContentFound(DisconnectedContent content) {
                        // Content found in the second pass is handled the same way as in the first
                        // pass below.
                        if (content != null) {
                            new PlacementRequest("BatteryDisconnected", content.getContentName()).send();
                            content.markShown();
                        }
                    }
                });
            }
        }
    }
    @Override
    public final void onContentFound(DisconnectedContent content) {
        if (content != null) {
            new PlacementRequest("BatteryDisconnected", content.getContentName()).send();
            content.markShown();
        }
    }
}
