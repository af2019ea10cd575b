/*
 * Keeps alert flags for junk, battery, app usage, memory boost and CPU temperature, each derived
 * from a measurement compared with a remote-config threshold. Four of the five update methods
 * first copy the current value into a prev field. They then force the flag to 0 when a cleanup ran
 * within the last hour, in the current session, or shortly after a session ended. updateAllFlags
 * runs every update in a fixed order. Junk and app usage results arrive through scan callbacks, so
 * those flags can change after it returns, and only the junk callback runs the supplied runnable.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;
import java.util.Random;

public final class AlertConditionTracker {
    public boolean enabled;
    public int boostPercent;
    public int cpuTemperature;
    public int junkFlag;
    int appUsageFlag;
    int boostAlert = 0;
    int prevJunkFlag = 0;
    int prevCpuTemp = 0;
    int prevBatteryFlag = 0;
    public int batteryFlag;
    int prevAppUsageFlag = 0;
    boolean junkScanEnabled;
    boolean previousEnabled;
    boolean updateBlocked;

    final void updateBatteryFlag() {
        prevBatteryFlag = batteryFlag;
        // With updateBlocked set, batteryFlag keeps its old value, though prevBatteryFlag is still
        // overwritten.
        if (!updateBlocked) {
            // 3600000 ms is one hour and 120000 ms is two minutes; inside either window, or in a
            // session that cleaned, the flag is 0.
            if ((System.currentTimeMillis() - CleanSessionPrefs
                    .getInstance().getRealCleanTime() < 3600000L)
                    || CleanSessionPrefs.getInstance()
                    .isRealCleanInCurrentSession()
                    || (System.currentTimeMillis() - CleanSessionPrefs
                    .getInstance().getRealCleanSessionEndTime()
                    < 120000L)) {
                batteryFlag = 0;
                return;
            }
            BatteryInfo.getInstance().refresh();
            // Set to 1 when the battery level is above the configured value (default 45): level 60
            // gives 1, level 45 gives 0.
            batteryFlag = (
                    BatteryInfo.getInstance().level > RemoteConfig.getInt(
                            45,
                            new String[]{"Application", "Modules", "Toggle", "BatteryAlarm"})
            ) ? 1 : 0;
        }
    }

    public static int getCpuThreshold() {
        return RemoteConfig.getInt(45, new String[]{"Application", "Modules", "Toggle", "CPUAlarm"});
    }

    final void updateAllFlags(Runnable refreshFunctionsCallback) {
        updateJunkFlag(refreshFunctionsCallback);
        updateBatteryFlag();
        updateAppUsageFlag();
        updateBoostPercent();
        updateCpuTemperatureFlag();
        refreshEnabledFlag();
    }

    public final void setEnabled(boolean enabled) {
        previousEnabled = this.enabled;
        this.enabled = enabled;
    }

    final void updateAppUsageFlag() {
        prevAppUsageFlag = appUsageFlag;
        if ((System.currentTimeMillis() - CleanSessionPrefs
                .getInstance().getRealCleanTime() < 3600000L)
                || CleanSessionPrefs.getInstance()
                .isRealCleanInCurrentSession()
                || (System.currentTimeMillis() - CleanSessionPrefs
                .getInstance().getRealCleanSessionEndTime()
                < 120000L)) {
            appUsageFlag = 0;
            return;
        }
        AppScanner.ScannerInstance.getInstance().setFilter(AppFilterConfig.createSafeFilter());
        AppScanner.ScannerInstance.getInstance().scan(new AppScanner.ScanListener() {
            @Override
            public final void onFailed(int error, String errorMessage) {
            }

            @Override
            public final void onSucceeded(List<HSAppUsageInfo> results) {
                // Set to 1 when the scan returns more apps than the configured count (default 4):
                // five apps give 1, four give 0. A failed scan leaves the flag unchanged.
                appUsageFlag = (results.size() <=
                        RemoteConfig.getInt(4,
                                new String[]{"Application", "Modules", "Toggle", "AppUsageAlarm"})
                ) ? 0 : 1;
            }
        });

    }

    final void updateJunkFlag(final Runnable refreshFunctionsCallback) {
        prevJunkFlag = junkFlag;
        // Here the session-end window is configured in seconds and multiplied by 1000, so the
        // default 120 equals 120000 ms.
        if (System.currentTimeMillis() - JunkCleanTimer.getLastCleanTime() < 3600000L
                || JunkCleanTimer.isCleanedInSession()
                || System.currentTimeMillis() - JunkCleanTimer.getLastSessionEndTime()
                < RemoteConfig.getInt(120,
                new String[]{"Application", "Modules", "MemoryBoost", "CleanExpireTime"}) * 1000) {
            junkFlag = 0;
        } else if (junkScanEnabled) {
            JunkCleanManager.getInstance().setProgressListener(new JunkCleanManager.ProgressListener() {
                @Override
                public final void onJunkScanComplete(JunkScanResult result) {
                    // The limit is the config value × 10 × 1024, so the default 2 gives 20480; a
                    // larger total sets the flag to 1.
                    junkFlag = result.getSummary().getTotal()
                            <= RemoteConfig.getInt(2,
                            new String[]{"Application", "Modules", "Toggle", "JunkAlarm"})
                            * 10
                            * 1024 ? 0 : 1;

                    if (refreshFunctionsCallback != null) {
                        refreshFunctionsCallback.run();
                    }
                }

                @Override
                public final void onJunkScanError(JunkCleanManager.ScanProgress scannedTempFileInfo) {
                }
            });
        }
    }

    public static int getBoostThreshold() {
        // The fraction becomes a whole percent by truncation: the default 0.6 gives 60, and 0.655
        // gives 65.
        return (int) (100 * RemoteConfig.getFloat(0.6f, new String[]{"Application", "Modules", "Toggle", "BoostAlarm"}));
    }

    final void updateBoostPercent() {
        new StringBuilder("updateBoostPercentData, boostPercent = ").append(boostPercent);
        // boostAlert uses the boostPercent left by the previous call, because it runs before the
        // value is refreshed below.
        boostAlert = ((boostPercent > getBoostThreshold()) ? 1 : 0);
        if (SessionPrefs.InstanceHolder.getInstance().isCleanValidInCurrentSession()
                || System.currentTimeMillis() - SessionPrefs.InstanceHolder.getInstance().getLastCleanSessionEndTime()
                < RemoteConfig.getInt(120,
                new String[]{"Application", "Modules", "MemoryBoost", "CleanExpireTime"}) * 1000
                || System.currentTimeMillis() - CleanRecordUtils.getRealCleanTime() < 3600000L) {
            // nextInt(3) yields 0 to 2, so the percent lands 1 to 3 below the threshold, for
            // example 57 to 59 for 60. The next call then sets boostAlert to 0.
            boostPercent = getBoostThreshold() - new Random().nextInt(3) - 1;
            return;
        }
        boostPercent = FeatureLauncher.getMemoryUsagePercent();
    }

    public final void updateCpuTemperatureFlag() {
        prevCpuTemp = cpuTemperature;
        long optimizerInterval = System.currentTimeMillis() - CpuTempTimer.getLastCleanedTime();
        new StringBuilder("cpuTemperature = ").append(cpuTemperature).append(" cpuTem optimizerInterval = ").append(optimizerInterval);
        if ((optimizerInterval < 3600000L)
                || CpuTempTimer.hasCleanedInSession()
                || (System.currentTimeMillis() - CpuTempTimer.getLastCleanedSessionEndTime() < 120000L)) {
            cpuTemperature = 0;
            return;
        }
        // Once this flag is 1, it stays 1 until the recent-clean check above resets it; the sensor
        // is read only while the flag is 0.
        if (cpuTemperature != 1) {
            // The reading is truncated to int before the comparison: with the default threshold of
            // 45, a reading of 45.9 gives 0 and 46 gives 1.
            cpuTemperature =
                    ((int) CpuTemperatureMonitor.getInstance().getTemperature()) <= getCpuThreshold() ? 0 : 1;
        }
    }

    public final void refreshEnabledFlag() {
        // As in setEnabled, the old value is kept in previousEnabled before it is overwritten.
        previousEnabled = enabled;
        enabled = FeatureLauncher.isTorchEnabled();
    }
}
