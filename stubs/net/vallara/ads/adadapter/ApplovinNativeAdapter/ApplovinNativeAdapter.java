// Stand-in for the ad library's Applovin ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.ApplovinNativeAdapter;

import android.app.Application;

public class ApplovinNativeAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
