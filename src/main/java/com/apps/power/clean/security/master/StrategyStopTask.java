/*
 * Refreshes the controller once more, then drops it from the scheduler. If any strategy is still
 * loading, it only sets pendingUnregister so that onStrategyFinished unregisters later.
 */
package com.apps.power.clean.security.master;

final class StrategyStopTask implements Runnable {
    final AdPlacementController controller;

    StrategyStopTask(AdPlacementController controller) {
        this.controller = controller;
    }

    @Override
	public final void run() {
        controller.startLoading(null);
        boolean shouldKeepRunning = false;

        // The fields are read directly rather than through the getters, so a strategy that was
        // never created is not created just to be checked.
        if (controller.loadStrategy != null && controller.loadStrategy.getState() == AdStrategy.StrategyState.LOADING) {
            shouldKeepRunning = true;
        }

        if (controller.higherCpmStrategy != null && controller.higherCpmStrategy.getState() == AdStrategy.StrategyState.LOADING) {
            shouldKeepRunning = true;
        }

        if (controller.preemptionStrategy != null && controller.preemptionStrategy.getState() == AdStrategy.StrategyState.LOADING) {
            shouldKeepRunning = true;
        }

        if (shouldKeepRunning) {
            controller.pendingUnregister = true;
        } else {
            AdScheduler.unregister(controller);
        }
    }
}
