package com.apps.power.clean.security.master;

import com.cyroza.engine.AVLEngine;

/**
 * Starts the AVL engine before a scan; 1001 means it could not start.
 */
final class EngineInitializer {
    private EngineInitializer() {
    }

    static int initialize() {
        return AVLEngine.init(AppContext.getContext());
    }
}
