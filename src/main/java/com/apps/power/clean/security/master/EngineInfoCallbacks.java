package com.apps.power.clean.security.master;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

/**
 * Callbacks of SecurityService for engine info.
 */
public final class EngineInfoCallbacks {
    private EngineInfoCallbacks() {
    }

    public interface EngineInfoListener {
        void onFailed(int errorCode, String message);

        void onEngineInfo(HSSecurityEngineInfo engineInfo);
    }
}
