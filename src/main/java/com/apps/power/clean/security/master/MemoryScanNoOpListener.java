/*
 * Clean listener passed to the clean step after a scan. Every callback is empty, so the clean's
 * progress, errors and result do not change any screen.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

final class MemoryScanNoOpListener implements MemoryCleaner.CleanListener {
    final ChargingReportInterstitialActivity activity;
    MemoryScanNoOpListener(ChargingReportInterstitialActivity chargingReportInterstitialActivity) {
        this.activity = chargingReportInterstitialActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int current, int total, HSAppMemory app) {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onComplete(List<HSAppMemory> cleanedList, long totalCleanSize) {
    }
}
