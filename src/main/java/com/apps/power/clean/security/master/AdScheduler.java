package com.apps.power.clean.security.master;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the placements whose preload runs now. A scheduled placement checks the network and
 * refreshes its strategies on the work thread, then again every minute until it is unscheduled.
 */
public final class AdScheduler {
    private static final long INTERVAL = 60 * 1000L;
    private static final Set<AdPlacementController> scheduled = new HashSet<>();
    private static final Map<AdPlacementController, Object> tokens = new HashMap<>();

    public static void schedule(final AdPlacementController controller) {
        final Object token = new Object();
        synchronized (scheduled) {
            if (!scheduled.add(controller)) {
                return;
            }
            tokens.put(controller, token);
        }
        AdSdkContext.INSTANCE.get().workHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (scheduled) {
                    if (!scheduled.contains(controller) || tokens.get(controller) != token) {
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
            tokens.remove(controller);
        }
    }

    public static void unregister(AdPlacementController controller) {
        unschedule(controller);
    }
}
