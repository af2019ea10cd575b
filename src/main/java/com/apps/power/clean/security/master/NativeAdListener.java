/*
 * Callbacks a native mediation adapter uses to report its ad's lifecycle and app events, with two
 * onAdLoaded overloads that take either a NativeAd2 or a NativeAdData mapper.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

public interface NativeAdListener {

    void onAdClicked(MediationNativeAdapter adapter);

    void onAdClosed(MediationNativeAdapter adapter);

    void onAdFailedToLoad(MediationNativeAdapter adapter, int errorCode);

    void onAdImpression(MediationNativeAdapter adapter);

    void onAdLeftApplication(MediationNativeAdapter adapter);

    /**
     * The overload is picked at compile time from the mapper's static type, so a literal null
     * argument needs a cast to choose one.
     */
    void onAdLoaded(MediationNativeAdapter adapter, NativeAd2 mapper);

    void onAdLoaded(MediationNativeAdapter adapter, NativeAdData mapper);

    void onAdOpened(MediationNativeAdapter adapter);

    void onAdMetadataChanged(MediationNativeAdapter adapter, AppEventData adId);

    void onAppEvent(MediationNativeAdapter adapter, AppEventData adId, String name);

}
