package com.apps.power.clean.security.master;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the placements whose preload runs now. A scheduled placement checks the network and
 * refreshes its strategies on the work thread, then again every minute until it is unscheduled.
 */
public final class AdScheduler {
    private static final long INTERVAL = 60 * 1000L;
    // Each scheduled placement with the token of its running loop; a loop whose token is gone stops.
    private static final Map<AdPlacementController, Object> scheduled = new HashMap<>();

    public static void schedule(final AdPlacementController controller) {
        final Object token = new Object();
        synchronized (scheduled) {
            if (scheduled.containsKey(controller)) {
                return;
            }
            scheduled.put(controller, token);
        }
        AdSdkContext.INSTANCE.get().workHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (scheduled) {
                    if (scheduled.get(controller) != token) {
                        return;
                    }
                }
                controller.startLoading(null);
                AdSdkContext.INSTANCE.get().workHandler.postDelayed(this, INTERVAL);
            }
        });
    }

    public static void unschedule(AdPlacementController controller) {
        synchronized (scheduled) {
            scheduled.remove(controller);
        }
    }

    public static void unregister(AdPlacementController controller) {
        unschedule(controller);
    }
}
