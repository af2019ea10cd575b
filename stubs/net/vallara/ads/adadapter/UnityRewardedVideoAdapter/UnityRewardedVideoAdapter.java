// Stand-in for the ad library's Unity ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.UnityRewardedVideoAdapter;

import android.app.Application;

public class UnityRewardedVideoAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
