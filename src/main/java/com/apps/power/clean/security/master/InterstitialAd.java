package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * A Google ads SDK interstitial as the AdMob adapter loads it.
 */
public class InterstitialAd extends com.google.android.gms.ads.InterstitialAd {
    public final com.google.android.gms.ads.InterstitialAd delegate = this;

    public InterstitialAd(Context context) {
        super(context);
    }
}
