// Stand-in for the ad library's Admobpanda ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.AdmobpandaNativeAdapter;

import android.app.Application;

public class AdmobpandaNativeAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
