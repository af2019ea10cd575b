// Stand-in for the ad library's Toutiao ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.ToutiaoInterstitialAdapter;

import android.app.Application;

public class ToutiaoInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
