/*
 * Single-entry map giving the key "ResidualJunk" a weight of 100.
 */
package com.apps.power.clean.security.master;

import java.util.HashMap;

final class ThreatWeightsResidual extends HashMap<String, Integer> {
    ThreatWeightsResidual() {
        put("ResidualJunk", 100);
    }
}
