package com.apps.power.clean.security.master;

/**
 * All {@code BatteryLevelPlacement}s should implement this interface to check and show the
 * content inside. The {@link BatteryLevelPlacementManager} is responsible for retrieving
 * {@code BatteryLevelPlacement}s.
 */
public interface BatteryLevelPlacement extends ContentItem {

    /**
     * Called before the {@code BatteryLevelPlacement} is shown to the user.
     * <p>
     * The implementation should call {@link ValidityCallback#onChecked(boolean)} when the check is done.
     */
    void checkValid2(ValidityCallback callback);

    /**
     * Called when the {@code BatteryLevelPlacement} must be shown.
     */
    void show3();

    /**
     * The manager waits for onChecked before trying the next placement. If it is never called, the
     * walk stops at this placement.
     */
    interface ValidityCallback {
        /**
         * Called when the check is done, with whether the placement may be shown
         */
        void onChecked(boolean valid);
    }

}
