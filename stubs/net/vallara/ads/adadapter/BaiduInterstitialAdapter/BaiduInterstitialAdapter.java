// Stand-in for the ad library's Baidu ad network adapter, not the real SDK: the network is absent, it starts nothing and fills no ad.
package net.vallara.ads.adadapter.BaiduInterstitialAdapter;

import android.app.Application;

public class BaiduInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
