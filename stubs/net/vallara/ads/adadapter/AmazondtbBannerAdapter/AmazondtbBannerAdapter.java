// Stand-in for the ad library's Amazondtb ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.AmazondtbBannerAdapter;

import android.app.Application;

public class AmazondtbBannerAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
