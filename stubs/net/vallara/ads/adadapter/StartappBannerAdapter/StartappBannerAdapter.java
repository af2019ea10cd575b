// Stand-in for the ad library's Startapp ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.StartappBannerAdapter;

import android.app.Application;

public class StartappBannerAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
