// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.formats.NativeContentAd), not the real SDK: never delivered, as the AdLoader stand-in fills no ad.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getAdvertiser();
}
