package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the interstitials of one ad placement for an app placement. The ads load in this process
 * through adLoader; adLoaderProxy is the loader of another process when one serves the ads.
 */
public final class InterstitialAdLoader {
    final String appPlacement;
    final String adPlacement;
    AdLoader3 adLoader;
    AdLoaderProxy adLoaderProxy;
    boolean loading;

    InterstitialAdLoader(String appPlacement, String adPlacement) {
        this.appPlacement = appPlacement;
        this.adPlacement = adPlacement;
        this.adLoader = new AdLoader3(adPlacement) {
            @Override
            public synchronized AdPlacementController getAdapter() {
                if (cachedAdapter == null) {
                    cachedAdapter = InterstitialAdManager.getInstance().getAdapter(context, placementName);
                }
                return cachedAdapter;
            }

            @Override
            public BaseAd createAd() {
                return new FakeInterstitialAd(FakeAdConfig.create(placementName));
            }
        };
    }

    public interface AdLoaderCallback {
        void onAdReceived(List<InterstitialAd2> interstitialAdList);

        void onAdFinished(AdError error);
    }

    final void onFinished(AdLoaderCallback callback, AdError error) {
        loading = false;
        EventTracker.logEvent("IA_AD_" + adPlacement + "_InterstitialAd", new String[]{"AdLoad",
                (error == null ? "load_success_" : "load_failed_") + appPlacement,
                "LoadTime", PlacementUtils.formatTimeRange(InterstitialAdFactory.getLoadDuration(adPlacement))});
        callback.onAdFinished(error);
    }

    /**
     * Hands the ads loaded in this process to the callback as the app placement's interstitials.
     */
    static final class LocalLoadListener implements AdLoader3.LoadListener {
        private final InterstitialAdLoader loader;
        private final AdLoaderCallback callback;

        LocalLoadListener(InterstitialAdLoader loader, AdLoaderCallback callback) {
            this.loader = loader;
            this.callback = callback;
        }

        @Override
        public void onFailed(AdLoader3 adLoader3, AdError adError) {
            loader.onFinished(callback, adError);
        }

        @Override
        public void onLoaded(AdLoader3 adLoader3, List<BaseAd> list) {
            List<FullScreenAd> ads = InterstitialAdManager.getInstance().filterAds(list);
            List<InterstitialAd2> result = new ArrayList<>();
            for (FullScreenAd ad : ads) {
                result.add(new InterstitialAd2(loader.appPlacement, loader.adPlacement, ad));
            }
            if (!result.isEmpty()) {
                callback.onAdReceived(result);
            }
            loader.onFinished(callback, null);
        }
    }

    /**
     * Hands the ads of the other process's loader to the callback.
     */
    static final class ProxyLoadListener {
        private final InterstitialAdLoader loader;
        private final AdLoaderCallback callback;

        ProxyLoadListener(InterstitialAdLoader loader, AdLoaderCallback callback) {
            this.loader = loader;
            this.callback = callback;
        }

        final void onAdReceived(List<InterstitialAd2> ads) {
            callback.onAdReceived(ads);
        }

        final void onAdFinished(AdError error) {
            loader.onFinished(callback, error);
        }
    }
}
