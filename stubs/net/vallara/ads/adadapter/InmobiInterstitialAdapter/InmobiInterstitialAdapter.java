// Stand-in for the ad library's Inmobi ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.InmobiInterstitialAdapter;

import android.app.Application;

public class InmobiInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
