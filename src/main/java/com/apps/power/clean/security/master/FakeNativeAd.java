package com.apps.power.clean.security.master;

/**
 * The native test ad that the test modes put in place of a real one.
 */
public final class FakeNativeAd extends AdItem {

    public FakeNativeAd(AdConfig config) {
        super(config);
        this.title = "Test Ad";
        this.subtitle = config.placementName;
        this.body = "Test ad of placement " + config.placementName;
        this.callToAction = "Open";
    }
}
