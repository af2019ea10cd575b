/*
 * Callbacks a banner mediation adapter uses to report load, load failure with an error code, open,
 * close, click, leaving the app and custom events, each passing the adapter that raised it.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

public interface BannerAdListener {

    void onAdClicked(MediationBannerAdapter adapter);

    void onAdClosed(MediationBannerAdapter adapter);

    void onAdFailedToLoad(MediationBannerAdapter adapter, int errorCode);

    void onAdLeftApplication(MediationBannerAdapter adapter);

    void onAdLoaded(MediationBannerAdapter adapter);

    void onAdOpened(MediationBannerAdapter adapter);

    void onCustomEvent(MediationBannerAdapter adapter, String ad, String data);

}
