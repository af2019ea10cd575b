package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * A Google ads SDK interstitial as the DFP interstitial adapter loads it; delegate is the SDK's ad.
 */
public class PublisherAd {
    public final com.google.android.gms.ads.InterstitialAd delegate;

    public PublisherAd(Context context) {
        delegate = new com.google.android.gms.ads.InterstitialAd(context);
    }

    public void setListener(AdListener listener) {
        delegate.setAdListener(listener);
    }
}
