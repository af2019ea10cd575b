/*
 * Keeps the battery-level placements in a process-wide singleton and finds the first one that
 * passes its own validity check. checkValidPlacements takes one placement from the iterator and
 * asks it to check itself. On the answer, it posts to the main thread either the success callback
 * or a recursive call for the next item. When the iterator runs out, onNoPlacement fires. Two
 * static helpers read the "Priority" and "UnConditional" condition maps from remote config, with
 * an empty map as the fallback.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The {@code BatteryLevelPlacementManager} class holds the {@link BatteryLevelPlacement}s and
 * walks through them to find one to show when the battery level changes.
 */
public class BatteryLevelPlacementManager {

    /**
     * The field is volatile so the double-checked locking in getInstance hands other threads a
     * fully constructed manager.
     */
    private static volatile BatteryLevelPlacementManager instance = null;

    /**
     * Placements are registered here by other code; the callbacks pick from this list with a
     * PlacementRequest and priority conditions.
     */
    public ContentList<BatteryLevelPlacement> placements;
    /**
     * Bound to the main looper, so every validity result is acted on from the main thread,
     * whatever thread checkValid2 reports from.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BatteryLevelPlacementManager() {
      placements = new ContentList<>();
    }

    public static BatteryLevelPlacementManager getInstance() {
        if (instance == null) {
            synchronized (BatteryLevelPlacementManager.class) {
                if (instance == null) {
                    instance = new BatteryLevelPlacementManager();
                }
            }
        }
        return instance;
    }

    /**
     * Walks the placements asynchronously and returns right after starting the first check. The
     * same iterator carries the position between steps, so each placement is checked at most once
     * per walk. firstValue and secondValue are only forwarded through the recursion. Example: with
     * items A and B, if A reports false and B reports true, the result is onPlacementReady(B)
     * after two posts; if both report false, onNoPlacement is called. If a placement never calls
     * onChecked, neither callback is ever reached.
     */
    public final void checkValidPlacements(final int firstValue, final int secondValue, final Iterator<BatteryLevelPlacement> iterator, final PlacementCallback callback) {
        if (iterator.hasNext()) {
            final BatteryLevelPlacement placement = iterator.next();
            new StringBuilder("BatteryLevelChangedPlacement checkValid ").append(placement.getContentName());
            placement.checkValid2(new BatteryLevelPlacement.ValidityCallback() {
                @Override
                public void onChecked(final boolean result) {
                    // Posting means the next check or the result starts in a fresh main-thread
                    // message, rather than nested inside the placement's own callback.
                    mainHandler.post(new Runnable() {
                        boolean valid = result;

                        @Override
                        public void run() {
                            if (valid) {
                                callback.onPlacementReady(placement);
                            } else {
                                checkValidPlacements(firstValue, secondValue, iterator, callback);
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
     * The callback that will be informed when the {@code BatteryLevelPlacementManager}
     * has retrieved a valid {@link BatteryLevelPlacement}.
     */
    public interface PlacementCallback {

        /**
         * Called when a valid {@link BatteryLevelPlacement} is found
         *
         * @param placement The found {@link BatteryLevelPlacement}
         */
        void onPlacementReady(BatteryLevelPlacement placement);

        /**
         * Called when {@code BatteryLevelPlacementManager} cannot find any valid
         * {@link BatteryLevelPlacement}
         */
        void onNoPlacement();
    }

    /**
     * Reads the map under the BatteryLevelChanged "UnConditional" config path. Any exception is
     * printed and treated like a missing entry. A missing entry becomes a new empty HashMap, so
     * callers never receive null. The cast checks only that the value is a Map, not the types of
     * its keys and values.
     */
    public static Map<String, Integer> getUnconditionalConditions() {
        Map<String, Integer> priorityConditions = null;
        try {
            String[] path = {"Application", "ContentRecommendRule", "PlacementsC", "BatteryLevelChanged", "UnConditional"};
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
     * Works the same way as getUnconditionalConditions but for the "Priority" key.
     * BatteryLevelPlacementCallback treats an empty result as a reason to skip its fallback walk.
     */
    public static Map<String, Integer> getPriorityConditions() {
        Map<String, Integer> priorityConditions = null;
        try {
            String[] path = {"Application", "ContentRecommendRule", "PlacementsC", "BatteryLevelChanged", "Priority"};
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
