// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.formats.NativeAd), not the real SDK.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
    public abstract void destroy();
}
