// Stand-in for the ad library's Amazondtb ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.AmazondtbInterstitialAdapter;

import android.app.Application;

public class AmazondtbInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
