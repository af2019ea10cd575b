// Stand-in for the ad library's Inneractive ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.InneractiveBannerAdapter;

import android.app.Application;

public class InneractiveBannerAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
