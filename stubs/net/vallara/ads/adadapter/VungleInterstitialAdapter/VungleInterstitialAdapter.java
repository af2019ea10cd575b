// Stand-in for the ad library's Vungle ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.VungleInterstitialAdapter;

import android.app.Application;

public class VungleInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
