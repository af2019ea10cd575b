// Stand-in for the ad library's Adcolony ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.AdcolonyRewardedVideoAdapter;

import android.app.Application;

public class AdcolonyRewardedVideoAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }

    public static void updateGdprConsentGranted(boolean granted) {
    }
}
