package com.apps.power.clean.security.master;

/**
 * All {@code BatteryStatusPlacement}s should implement this interface to check and show the
 * content inside. The {@link BatteryStatusPlacementManager} is responsible for retrieving
 * {@code BatteryStatusPlacement}s.
 */
public interface BatteryStatusPlacement extends ContentItem {

    /**
     * Called before the {@code BatteryStatusPlacement} is shown to the user.
     * <p>
     * The implementation should call {@link ContentValidityCallback#onResult(boolean)} when the
     * result is available. The {@code BatteryStatusPlacement} is valid if {@code contentValid} equals true.
     */
    void checkValid2(ContentValidityCallback callback);

    /**
     * Called when the {@code BatteryStatusPlacement} must be shown.
     */
    void show();

    /**
     * onResult(true) stops the walk and shows this placement, and false makes the manager try the
     * next one. Never calling it stalls the walk.
     */
    interface ContentValidityCallback {
        /**
         * Called when result is ready
         *
         * @param contentValid whether the content is valid
         */
        void onResult(boolean contentValid);
    }

}
