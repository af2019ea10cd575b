// Stand-in for the ad library's Criteo ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.CriteoBannerAdapter;

import android.app.Application;

public class CriteoBannerAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
