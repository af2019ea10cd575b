// Stand-in for the ad library's Tapjoy ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.TapjoyRewardedVideoAdapter;

import android.app.Application;

public class TapjoyRewardedVideoAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }

    public static void updateGdprConsentGranted(boolean granted) {
    }
}
