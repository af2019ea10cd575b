package com.apps.power.clean.security.master;

/**
 * The rewarded test ad that the test modes put in place of a real one: showing it reports shown
 * and closed at once.
 */
public final class FakeRewardedVideoAd extends RewardedVideoAd {

    public FakeRewardedVideoAd(AdConfig config) {
        super(config);
    }

    @Override
    public final void doShow() {
        onAdFinished();
        notifyClose();
    }
}
