/*
 * Swaps in a new placement config on the controller and brings everything that depends on it up to
 * date. It rebuilds the broadcast registration from the new screen and session flags, clears
 * preload state when preloading is now off, and pushes the vendor, load and preemption settings
 * into the three strategies. Last, it re-evaluates scheduling by preload mode, as the constructor
 * does. Only placement is replaced; the controller's config field is not changed.
 */
package com.apps.power.clean.security.master;

import android.content.IntentFilter;

final class UpdateConfigTask implements Runnable {
    final AdPlacementController controller;
    final PlacementConfig config;

    UpdateConfigTask(AdPlacementController controller, PlacementConfig config) {
        this.controller = controller;
        this.config = config;
    }

    @Override
	public final void run() {
        // Assigned first, because the filter below reads the new flags through
        // controller.placement.
        controller.placement = config;
        // The old registration is removed before the new filter is registered, so actions the new
        // config no longer wants stop arriving.
        BroadcastRegistry.unregister(controller);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        if (controller.placement.listensForScreen() || controller.placement.listensForSession()) {
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            if (controller.placement.listensForSession()) {
                intentFilter.addAction("net.acb.diverse.session.SESSION_START");
                intentFilter.addAction("net.acb.diverse.session.SESSION_END");
            }

            if (controller.placement.listensForScreen()) {
                intentFilter.addAction("android.intent.action.SCREEN_ON");
            }
        }

        BroadcastRegistry.register(controller, intentFilter);

        // Used only for the debug log below.
        boolean isPlacementPreload = config != null && config.preload != null;

        Logger.debug("AcbAdPlacementController  updateConfig  isPreload  " + isPlacementPreload);
        // With preloading now disabled, leftover preload targets are cleared and the strategies
        // are recomputed.
        if (!controller.placement.isPreloadEnabled()) {
            controller.resetPreload();
        }

        // Each strategy is updated in place and keeps its running state; the preemption strategy
        // takes the preemption settings instead of the load settings.
        controller.getLoadStrategy().updateConfig(config.vendorConfig, config.loadConfig);
        controller.getLoadStrategy().setPlacement(config);
        controller.getHigherCpmStrategy().updateConfig(config.vendorConfig, config.loadConfig);
        controller.getHigherCpmStrategy().setPlacement(config);
        controller.getPreemptionStrategy().updateConfig(config.vendorConfig, config.preemptionConfig);
        controller.getPreemptionStrategy().setPlacement(config);
        boolean isScreenOn = AdPlacementController.isScreenOn2();
        if (controller.placement.preload != null) {
            // SESSION stays scheduled only in the foreground with the screen on and APP only with
            // the screen on; INITIATIVE just resets its preload state when the screen is off.
            switch (controller.placement.preload.mode) {
                case SESSION:
                    if (ForegroundState.isForeground() && isScreenOn) {
                        AdScheduler.schedule(controller);
                    } else {
                        AdScheduler.unschedule(controller);
                        controller.resetPreload();
                    }
                    break;
                case APP:
                    if (isScreenOn) {
                        AdScheduler.schedule(controller);
                    } else {
                        AdScheduler.unschedule(controller);
                        controller.resetPreload();
                    }
                    break;
                case INITIATIVE:
                    if (!isScreenOn) {
                        controller.resetPreload();
                    }
                default:
            }
        }
    }
}
