/*
 * Helpers for placement tracking and availability: bucketing elapsed times into two-second labels,
 * and checking whether an ad placement may be used in the current process.
 */
package com.apps.power.clean.security.master;

public final class PlacementUtils {
    public static String formatTimeRange(long timeMillis) {
        if (timeMillis < 0) {
            return "<0s";
        }
        if (timeMillis >= 16000) {
            return "16-s";
        }

        // Integer division floors to a multiple of interval. Example: 5300 ms gives 5 s, floored
        // to 4, so "4-6s"; 15999 ms gives "14-16s".
        long startSeconds = ((timeMillis / 1000) / interval) * interval;
        long endSeconds = startSeconds + interval;
        return startSeconds + "-" + endSeconds + "s";
    }

    public static boolean isAdPlacementAvailable(String adPlacement) {
        String curProcessName = AppContext.processName();
        String mainProcessName = AppContext.getContext().getPackageName();
        if (curProcessName.equals(mainProcessName + ":work")) {
            // no placement is available in the work process

            if (DebugUtils.isDebugMode()) {
                if (!((PlacementConfig.PlacementRegistry)null).getPlacements().contains(adPlacement)) {
                    throw new RuntimeException("ad placement " + adPlacement + " not in work process or unknown");
                }
            }
            return false;
        }
        return ((PlacementConfig.PlacementRegistry)null).getPlacements().contains(adPlacement);
    }

    private static final int interval = 2;
}
