// Stand-in for the ad library's Amazon ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.AmazonInterstitialAdapter;

import android.app.Application;

public class AmazonInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
