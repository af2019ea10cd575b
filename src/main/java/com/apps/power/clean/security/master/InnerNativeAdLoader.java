/*
 * Pairs an app placement with an ad placement and holds the NativeAdLoader built for the ad
 * placement; loading is a flag that InnerLoadListener clears when a request finishes.
 */
package com.apps.power.clean.security.master;

import java.util.List;

public final class InnerNativeAdLoader {
    public String adPlacement;
    public String appPlacement;
    public NativeAdLoader loader;
    public boolean loading;

    public interface LoadListener {
        void onFinished();

        void onReceived(List<NativeAdWrapper> list);
    }

    InnerNativeAdLoader(String appPlacement, String adPlacement) {
        this.appPlacement = appPlacement;
        this.adPlacement = adPlacement;
        this.loader = AdFetcher.newLoader(adPlacement);
    }
}
