/*
 * Shows the safe charging report card when the switch is enabled and the report is already on.
 * This is the danger card's condition with the report state reversed and no never-show check.
 */
package com.apps.power.clean.security.master;

public final class SafeCardSpec implements SafeCardFactory {

    @Override
    public String getName() {
        return "ChargingReport";
    }

    @Override
    public boolean shouldShow() {
        return ChargingReportSwitch.isEnabled() && AutoBoosterUtils.isChargingReportOn(AppContext.getContext());
    }

    @Override
    public SafeCard createSafeCard() {
        return new SafeCardProvider();
    }
}
