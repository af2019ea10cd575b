/*
 * Single-entry map giving "ExternalPrivateMessage" a weight of 1000, the same value the default
 * table uses.
 */
package com.apps.power.clean.security.master;

import java.util.HashMap;

final class ThreatWeightsExternal extends HashMap<String, Integer> {
    ThreatWeightsExternal() {
        put("ExternalPrivateMessage", 1000);
    }
}
