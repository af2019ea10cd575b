// Stand-in for the ad library's Adcaffepanda ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.AdcaffepandaInterstitialAdapter;

import android.app.Application;

public class AdcaffepandaInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
