/*
 * A priority map holding one entry, `ExternalSmartDock` at 10.
 */
package com.apps.power.clean.security.master;

import java.util.HashMap;

final class SmartDockPriorities extends HashMap<String, Integer> {
    SmartDockPriorities() {
        put("ExternalSmartDock", 10);
    }
}
