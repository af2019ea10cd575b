/*
 * Reads the report's on/off flag from the Autopilot topic, defaulting to on.
 */
package com.apps.power.clean.security.master;

public final class ChargingReportSwitch {
    public static boolean isEnabled() {
        return AutopilotTopics.getBoolean("topic-1532002936942-461", "switch", true);
    }
}
