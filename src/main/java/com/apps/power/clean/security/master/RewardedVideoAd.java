package com.apps.power.clean.security.master;

/**
 * A loaded rewarded video ad; it shows full screen like an interstitial.
 */
public abstract class RewardedVideoAd extends FullScreenAd {
    public RewardedVideoAd(AdConfig config) {
        super(config);
    }
}
