/*
 * Provides the charging report to both the user-present and the disconnected triggers. The
 * validity checks call prepareReport to put a report in lastReport. onUserPresent2 and markShown
 * then post the report launcher after a remote-configured delay.
 */
package com.apps.power.clean.security.master;

public final class UserPresentChargingReportTrigger implements UserPresentContent, DisconnectedContent {
    /**
     * Picks a report to show and moves it into lastReport. It clears manager.report so the same
     * report is not picked twice. It only does anything while the switch and the user's charging
     * report are on.
     */
    private static boolean prepareReport() {
        if (ChargingReportSwitch.isEnabled()) {
            ChargingReportManager manager = ChargingReportManager.SingletonHolder.getInstance();
            boolean prepared = false;
            if (DeviceUtils.isCharging(AppContext.getContext())) {
                ChargingInfo report = null;
                // A fresh report is built from the current time and battery level only when
                // chargeState is 1. Otherwise report stays null and the stored manager.report is
                // tried instead.
                if (manager.chargeState == 1) {
                    report = manager.session.buildReport(System.currentTimeMillis(), BatteryInfo.getInstance().batteryLevel);
                }
                // A fresh report takes priority over the stored one.
                if (ChargingReportManager.shouldShowReport(report)) {
                    manager.lastReport = report;
                    manager.report = null;
                    prepared = true;
                } else if (ChargingReportManager.shouldShowReport(manager.report)) {
                    manager.lastReport = manager.report;
                    manager.report = null;
                    prepared = true;
                }
            }
            return prepared;
        }
        return false;
    }

    private static void scheduleDelayedReport() {
        ChargingReportManager manager = ChargingReportManager.SingletonHolder.getInstance();
        if (manager.lastReport != null) {
            // Earlier pending launches are removed, so only one launcher is queued at a time.
            manager.handler.removeCallbacks(manager.launcher);
            ChargingReportManager.ReportLauncher.setReport(manager.launcher, manager.lastReport);
            // The delay defaults to 0 ms when the config has no value.
            manager.handler.postDelayed(manager.launcher, RemoteConfig.getInt(0, "Application", "Modules", "BatteryMonitor", "Report", "WindowShowDelayMillis"));
            // Clearing lastReport keeps a second call from posting the same report again.
            manager.lastReport = null;
        }
    }

    @Override
    public void checkValid2(DisconnectedContent.ValidityCallback callback) {
        // Both checkValid2 overloads share prepareReport and differ only in the callback method
        // they call.
        callback.onValidityChecked(prepareReport());
    }

    @Override
    public void checkValid2(UserPresentContent.ValidityCallback callback) {
        callback.onValidity(prepareReport());
    }

    @Override
    public void onUserPresent2() {
        scheduleDelayedReport();
    }

    @Override
    public void markShown() {
        scheduleDelayedReport();
    }

    @Override
    public String getContentName() {
        return "UserPresentChargingReport";
    }
}
