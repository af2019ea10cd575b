/*
 * Holds the single shared scan record that BatteryExternalContent reads and writes directly: the
 * state, the time the last scan finished, the last app list and the callbacks waiting on a running
 * scan.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.List;

public final class BatteryScanHelper {
    /**
     * Starts at 1; BatteryExternalContent sets 2 while scanning, 3 after success and 4 after
     * failure.
     */
    int scanState = 1;
    long lastScanTime;
    List<HSAppUsageInfo> scannedApps = new ArrayList<>();
    List<ScanCallback> pendingCallbacks = new ArrayList<>();

    private BatteryScanHelper() {

    }

    static final class InstanceHolder {
        static BatteryScanHelper instance = new BatteryScanHelper();
    }

    public interface ScanCallback {
        void onSucceeded2(List<HSAppUsageInfo> list);

        void onFailed();
    }
}
