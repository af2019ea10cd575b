/*
 * Applies an INITIATIVE preload for a target pool size on the controller. If the pool is short, it
 * loads the difference through the load strategy; otherwise, when preloadByCpm is set, it may look
 * for better ads through the higher-cpm strategy.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

import java.util.HashMap;

final class PreloadTask implements Runnable {
    final AdPlacementController controller;
    final int count;
    final Context context;

    PreloadTask(AdPlacementController controller, int count, Context context) {
        this.controller = controller;
        this.count = count;
        this.context = context;
    }

    @Override
	public final void run() {
        if (controller.placement.isPreloadEnabled()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("placement_name", controller.placement.name);
            AdReport.logEvent("ad_preload", map, count);
            // Example: count 5 with 2 pooled ads sets preloadCount to 3, the number still to load.
            if (count > controller.adPool.size()) {
                controller.preloadCount = count - controller.adPool.size();
                controller.preloadCpm = -1f;
                controller.startLoading(null);
            } else if (controller.placement.preloadByCpm) {
                Logger.info("AcbAdPlacementController", "Start Initiative Preload = " + controller.adPool.get(count - 1).cpmInfo);
                // The cpm of the count-th best pooled ad becomes the bar. Example: pooled cpms 4,
                // 3 and 1 with count 2 give a bar of 3.
                controller.preloadCpm = (controller.adPool.get(count - 1)).cpmInfo;
                float maxVendorCpm = 0F;

                // Takes the highest first cpm level across vendors. This assumes each vendor lists
                // its best level first.
                for (int i = 0; i < controller.placement.vendorConfig.size(); ++i) {
                    if (!controller.placement.vendorConfig.get(i).cpmLevels.isEmpty()) {
                        float cpm = controller.placement.vendorConfig.get(i).cpmLevels.get(0).cpm;
                        if (cpm > maxVendorCpm) {
                            maxVendorCpm = cpm;
                        }
                    }
                }

                // A higher-cpm search runs only when some vendor can beat the bar. Example: a bar
                // of 3 against vendor levels 5 and 2 starts loading with preloadCount 2, while a
                // bar of 6 clears the preload state.
                if (controller.preloadCpm < maxVendorCpm) {
                    controller.preloadCount = count;
                    controller.startLoading(null);
                } else {
                    controller.preloadCount = -1;
                    controller.preloadCpm = -1f;
                }
            }
        } else if (Logger.isDebugEnabled()) {
            Logger.debug("Controller Preload strategy is not initiative, can't call this function");
        }
    }
}
