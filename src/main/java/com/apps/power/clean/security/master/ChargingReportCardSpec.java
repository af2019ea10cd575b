/*
 * Decides whether the charging report danger card appears: only when the switch is enabled, the
 * charging report is currently off and the issue has not been marked never-show. Each createCard
 * call builds a new provider.
 */
package com.apps.power.clean.security.master;

public final class ChargingReportCardSpec implements CardFactory {

    @Override
    public String getName() {
        return "ChargingReport";
    }

    @Override
    public boolean shouldShow() {
        return ChargingReportSwitch.isEnabled()
                && !AutoBoosterUtils.isChargingReportOn(AppContext.getContext())
                && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_CHARGING_REPORT");
    }

    @Override
    public CardProvider createCard() {
        return new ChargingReportCardProvider();
    }
}
