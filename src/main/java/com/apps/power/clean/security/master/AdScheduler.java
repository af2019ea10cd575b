package com.apps.power.clean.security.master;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the placements whose preload runs now. A scheduled placement checks the network and
 * refreshes its strategies on the work thread, then again every minute until it is unscheduled.
 */
public final class AdScheduler {
    private static final long INTERVAL = 60 * 1000L;
    private static final Set<AdPlacementController> scheduled = new HashSet<>();

    public static void schedule(final AdPlacementController controller) {
        synchronized (scheduled) {
            if (!scheduled.add(controller)) {
                return;
            }
        }
        AdSdkContext.INSTANCE.get().workHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (scheduled) {
                    if (!scheduled.contains(controller)) {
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
