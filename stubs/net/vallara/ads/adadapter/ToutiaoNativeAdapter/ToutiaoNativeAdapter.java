// Stand-in for the ad library's Toutiao ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.ToutiaoNativeAdapter;

import android.app.Application;

public class ToutiaoNativeAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
