// Stand-in for the MoPub SDK (com.mopub.nativeads.MoPubStaticNativeAdRenderer), not the real SDK.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
