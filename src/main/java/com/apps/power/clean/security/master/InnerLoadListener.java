/*
 * Adapts NativeAdRequest callbacks for an InnerNativeAdLoader. Received ad items are wrapped with
 * the loader's app and ad placements before they reach the caller's LoadListener. Each outcome is
 * logged as analytics events under both placement names. On finish, it clears the loader's loading
 * flag.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public final class InnerLoadListener implements NativeAdRequest.Listener {
    final InnerNativeAdLoader loader;
    final InnerNativeAdLoader.LoadListener listener;

    public InnerLoadListener(InnerNativeAdLoader loader, InnerNativeAdLoader.LoadListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void onFinished(NativeAdRequest request, AdError error) {
        // The caller hears of the finish before the outcome is logged and before loading is reset,
        // so code inside onFinished still sees loading as true.
        this.listener.onFinished();
        if (error != null) {
            new StringBuilder("InnerNativeAdLoader load() ").append(this.loader.appPlacement).append(" ").append(this.loader.adPlacement).append(
                    " finish wish error ").append(error.message);
            Analytics.logEvent("IA_AD_" + this.loader.adPlacement + "_NativeAd", new String[]{"AdLoad", "load_failed_" + this.loader.appPlacement});
            Analytics.logEvent("IA_APP_" + this.loader.appPlacement + "_NativeAd", new String[]{"AdLoad", "load_failed_" + this.loader.adPlacement});
        } else {
            new StringBuilder("InnerNativeAdLoader load() ").append(this.loader.appPlacement).append(" ").append(this.loader.adPlacement).append(
                    " finish");
        }
        this.loader.loading = false;
    }

    @Override
    public final void onReceived(NativeAdRequest request, List<AdItem> ads) {
        new StringBuilder("InnerNativeAdLoader load() ").append(this.loader.appPlacement).append(" ").append(this.loader.adPlacement).append(
                " received");
        // Each AdItem gets its own wrapper, so an empty list reaches the listener as an empty list
        // and is still logged as a load success.
        List<NativeAdWrapper> adWrappers = new ArrayList<>();
        for (AdItem ad : ads) {
            adWrappers.add(new NativeAdWrapper(this.loader.appPlacement, this.loader.adPlacement, ad));
        }
        this.listener.onReceived(adWrappers);
        Analytics.logEvent("IA_AD_" + this.loader.adPlacement + "_NativeAd", new String[]{"AdLoad", "load_succeed_" + this.loader.appPlacement});
        Analytics.logEvent("IA_APP_" + this.loader.appPlacement + "_NativeAd", new String[]{"AdLoad", "load_succeed_" + this.loader.adPlacement});
    }
}
