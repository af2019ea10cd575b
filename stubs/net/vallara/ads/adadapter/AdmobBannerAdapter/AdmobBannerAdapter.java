// Stand-in for the ad library's Admob ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.AdmobBannerAdapter;

import android.app.Application;

public class AdmobBannerAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
