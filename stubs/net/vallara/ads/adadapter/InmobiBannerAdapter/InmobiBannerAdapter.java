// Stand-in for the ad library's Inmobi ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.InmobiBannerAdapter;

import android.app.Application;

public class InmobiBannerAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
