/*
 * Takes a request out of the controller's pending list and recomputes the strategies, so the load
 * strategy can stop when nothing else needs it.
 */
package com.apps.power.clean.security.master;

final class PreloadCancelTask implements Runnable {
    final AdPlacementController controller;
    final PlacementAdRequest request;

    PreloadCancelTask(AdPlacementController controller, PlacementAdRequest request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
	public final void run() {
        if (request != null) {
            Logger.debug("AcdAd-Test", request.placementName + ": cancelled");
            controller.pendingRequests.remove(request);
            controller.refreshStrategies();
        }
    }
}
