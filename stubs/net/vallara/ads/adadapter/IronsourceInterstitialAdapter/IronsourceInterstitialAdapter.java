// Stand-in for the ad library's Ironsource ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.IronsourceInterstitialAdapter;

import android.app.Application;

public class IronsourceInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
