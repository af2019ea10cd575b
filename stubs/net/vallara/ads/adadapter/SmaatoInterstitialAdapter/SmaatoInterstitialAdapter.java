// Stand-in for the ad library's Smaato ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.SmaatoInterstitialAdapter;

import android.app.Application;

public class SmaatoInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
