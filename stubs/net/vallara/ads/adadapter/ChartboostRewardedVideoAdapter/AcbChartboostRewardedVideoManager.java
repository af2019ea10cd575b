// Stand-in for the ad library's Chartboost ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter;

public final class AcbChartboostRewardedVideoManager {
    private static final AcbChartboostRewardedVideoManager INSTANCE = new AcbChartboostRewardedVideoManager();

    public static AcbChartboostRewardedVideoManager getInstance() {
        return INSTANCE;
    }

    public void updateGdprConsentGranted(boolean granted) {
    }
}
