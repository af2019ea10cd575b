/*
 * Shuts a controller down on the work handler. It marks the controller destroyed so that queued
 * broadcasts are ignored, releases the three strategies, fails every pending request with error
 * code 2 and then runs destroy.
 */
package com.apps.power.clean.security.master;

final class DestroyTask implements Runnable {
    final AdPlacementController controller;

    DestroyTask(AdPlacementController controller) {
        this.controller = controller;
    }

    @Override
	public final void run() {
        controller.destroyed = true;
        controller.getLoadStrategy().release();
        controller.getHigherCpmStrategy().release();

        for (PlacementAdRequest loader : controller.pendingRequests) {
            loader.scheduleLoadResult(AdErrors.createErrorByCode(2), 0);
        }

        controller.pendingRequests.clear();
        controller.getPreemptionStrategy().release();
        controller.destroy();
    }
}
