// Stand-in for the ad library's Adcaffe ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.AdcaffeInterstitialAdapter;

import android.app.Application;

public class AdcaffeInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
