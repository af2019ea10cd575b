/*
 * Handles the memory scan results for ChargingReportInterstitialActivity. An error blanks the
 * card's message. On completion it builds a message, shows it, and passes the scanned list to
 * clean with a MemoryScanNoOpListener.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;
import java.util.Random;

final class MemoryScanResultListener implements MemoryCleaner.CleanListener {
    final ChargingReportInterstitialActivity activity;
    MemoryScanResultListener(ChargingReportInterstitialActivity chargingReportInterstitialActivity) {
        this.activity = chargingReportInterstitialActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int i, int i2, HSAppMemory hsAppMemory) {
    }

    @Override
    public void onError(int i, String msg) {
        activity.adView.updateMessage("");
    }

    @Override
    public void onComplete(List<HSAppMemory> cleanedList, long totalCleanSize) {
        String message;
        // When a cooler run is due, the "good" message is shown and no temperature is included.
        if (CpuCoolerHelper.isCoolerDue()) {
            message = activity.getString(R.string.ad_view_cleaner_message_clean_done_message_good);
        } else {
            boolean F = DeviceUtils.isTablet(activity);
            CpuTemperatureMonitor.getInstance();
            int temp = CpuCoolerHelper.randomTemperature();
            // On tablets the value is scaled by 1.8 and shown with the F unit. For example, 40
            // gives 72, while phones show 40 with the C unit.
            Integer temperature = Math.round(F ? temp * 1.8F : temp);
            // The last argument, nextInt(20) + 50, is a random value from 50 to 69 inclusive.
            message = activity.getString(R.string.ad_view_cleaner_message_clean_done_message_fine,
                        temperature, activity.getString(F ? R.string.iclean_temperature_degree_f_abbr :
                                R.string.iclean_temperature_degree_c_abbr), new Random().nextInt(20) + 50);
        }
        activity.adView.updateMessage(message);
        MemoryCleaner.CleanManager.getInstance().clean(cleanedList, new MemoryScanNoOpListener(activity), null);
    }
}
