// Stand-in for the ad library's Displayio ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.DisplayioInterstitialAdapter;

import android.app.Application;

public class DisplayioInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
