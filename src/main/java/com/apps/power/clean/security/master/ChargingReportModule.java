/*
 * Registers the charging report as content named "ChargingReport". It is available when isValid2
 * passes and is shown through a new ChargingReportNavigator.
 */
package com.apps.power.clean.security.master;

public final class ChargingReportModule implements ContentCreator {

    @Override
    public String getName() {
        return "ChargingReport";
    }

    @Override
    public boolean isAvailable() {
        return ChargingReportContentUtils.isValid2();
    }

    @Override
    public ContentPlacement getPlacement() {
        return new ChargingReportNavigator();
    }

}
