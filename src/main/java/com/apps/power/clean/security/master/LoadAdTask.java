/*
 * Runs startLoading with the given request, queuing an explicit load, or with null to trigger a
 * network recheck and strategy refresh.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

final class LoadAdTask implements Runnable {
    final AdPlacementController controller;
    final Context context;
    final PlacementAdRequest request;

    LoadAdTask(AdPlacementController controller, Context context, PlacementAdRequest request) {
        this.controller = controller;
        this.context = context;
        this.request = request;
    }

    @Override
	public final void run() {
        controller.startLoading(request);
    }
}
