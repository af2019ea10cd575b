// Stand-in for the ad library's Ironsource ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.IronsourceRewardedVideoAdapter;

import android.app.Application;

public class IronsourceRewardedVideoAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
