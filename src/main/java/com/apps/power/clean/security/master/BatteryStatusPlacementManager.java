/*
 * Keeps the battery-status placements in a process-wide singleton and looks for the first one
 * whose validity check succeeds. checkContentValidPlacements takes placements from a shared
 * iterator one at a time and waits for each one's asynchronous answer. It then posts either the
 * success callback or the next recursive step to the main thread, and calls onNoPlacement once the
 * iterator is empty. Static helpers read the "Priority" and "UnConditional" condition maps from
 * remote config, never returning null.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The {@code BatteryStatusPlacementManager} class holds the {@link BatteryStatusPlacement}s and
 * walks through them to find one to show when the battery status changes.
 */
public class BatteryStatusPlacementManager {

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * manager.
     */
    private static volatile BatteryStatusPlacementManager instance = null;

    /**
     * Filled by other code; BatteryStatusPlacementCallback selects from it with a priority-based
     * PlacementRequest.
     */
    public ContentList<BatteryStatusPlacement> placements;
    /**
     * Tied to the main looper, so the decision after each validity result always runs on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BatteryStatusPlacementManager() {
        placements = new ContentList<>();
    }

    public static BatteryStatusPlacementManager getInstance() {
        if (instance == null) {
            synchronized (BatteryStatusPlacementManager.class) {
                if (instance == null) {
                    instance = new BatteryStatusPlacementManager();
                }
            }
        }
        return instance;
    }

    /**
     * Checks placements one at a time in iterator order and returns before any result arrives.
     * Example: for items A and B where A reports false and B reports true, onPlacementReady(B)
     * runs. If both report false, onNoPlacement runs once, after the last failed check. A
     * placement that never calls onResult leaves the walk waiting forever.
     */
    public final void checkContentValidPlacements(final Iterator<BatteryStatusPlacement> iterator, final PlacementCallback callback) {
        if (iterator.hasNext()) {
            final BatteryStatusPlacement placement = iterator.next();

            new StringBuilder("BatteryStatusChangedPlacement checkContentValid content ").append(placement.getContentName());
            placement.checkValid2(new BatteryStatusPlacement.ContentValidityCallback() {
                @Override
                public void onResult(final boolean result) {
                    // Hopping to the main thread keeps the next checkValid2 call and the callbacks
                    // out of the placement's own calling context.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result) {
                                callback.onPlacementReady(placement);
                            } else {
                                checkContentValidPlacements(iterator, callback);
                            }
                        }
                    });
                }
            });
        } else {
            callback.onNoPlacement();
        }
    }

    /**
     * The callback that will be informed when the {@code BatteryStatusPlacementManager}
     * has retrieved a valid {@link BatteryStatusPlacement}.
     */
    public interface PlacementCallback {

        /**
         * Called when a valid {@link BatteryStatusPlacement} is found
         *
         * @param placement The found {@link BatteryStatusPlacement}
         */
        void onPlacementReady(BatteryStatusPlacement placement);

        /**
         * Called when {@code BatteryStatusPlacementManager} cannot find any valid
         * {@link BatteryStatusPlacement}
         */
        void onNoPlacement();
    }

    /**
     * Reads the BatteryStatusChanged "UnConditional" map. Any exception is printed and the value
     * is treated as absent. An absent value becomes an empty HashMap, so the result is never null.
     */
    public static Map<String, Integer> getUnconditionalConditions() {
        Map<String, Integer> priorityConditions = null;
        try {
            String[] path = {"Application", "ContentRecommendRule", "PlacementsC", "BatteryStatusChanged",
                    "UnConditional"};
            priorityConditions = (Map<String, Integer>) RemoteConfig.getInstance().getMap(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (priorityConditions == null) {
            priorityConditions = new HashMap<>();
        }
        return priorityConditions;
    }

    /**
     * Works the same way for the "Priority" key. An empty result makes
     * BatteryStatusPlacementCallback skip its fallback walk.
     */
    public static Map<String, Integer> getPriorityConditions() {
        Map<String, Integer> priorityConditions = null;
        try {
            String[] path = {"Application", "ContentRecommendRule", "PlacementsC", "BatteryStatusChanged", "Priority"};
            priorityConditions = (Map<String, Integer>) RemoteConfig.getInstance().getMap(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (priorityConditions == null) {
            priorityConditions = new HashMap<>();
        }
        return priorityConditions;
    }
}
