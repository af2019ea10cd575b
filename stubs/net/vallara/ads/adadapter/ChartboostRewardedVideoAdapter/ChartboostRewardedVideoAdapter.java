// Stand-in for the ad library's Chartboost ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter;

import android.app.Application;

public class ChartboostRewardedVideoAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
