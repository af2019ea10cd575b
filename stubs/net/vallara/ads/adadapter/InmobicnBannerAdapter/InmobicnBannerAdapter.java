// Stand-in for the ad library's Inmobicn ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.InmobicnBannerAdapter;

import android.app.Application;

public class InmobicnBannerAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
