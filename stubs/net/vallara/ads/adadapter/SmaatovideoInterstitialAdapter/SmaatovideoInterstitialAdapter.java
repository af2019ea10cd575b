// Stand-in for the ad library's Smaatovideo ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.SmaatovideoInterstitialAdapter;

import android.app.Application;

public class SmaatovideoInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
