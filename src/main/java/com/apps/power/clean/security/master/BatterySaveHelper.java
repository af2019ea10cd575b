/*
 * Clears the session's clean-valid flag, which a successful battery clean sets.
 */
package com.apps.power.clean.security.master;

public final class BatterySaveHelper {
    public static void resetBatteryState() {
        CleanSessionPrefs.getInstance().setCleanValidInCurrentSession(false);
    }
}
