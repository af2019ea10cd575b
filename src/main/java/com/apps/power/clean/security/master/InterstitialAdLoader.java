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
    PlacementAdRequest adLoader;
    AdLoaderProxy adLoaderProxy;
    boolean loading;

    InterstitialAdLoader(String appPlacement, String adPlacement) {
        this.appPlacement = appPlacement;
        this.adPlacement = adPlacement;
        this.adLoader = new PlacementAdRequest(adPlacement) {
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
        void onAdReceived(List<AppInterstitialAd> interstitialAdList);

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
    static final class LocalLoadListener implements PlacementAdRequest.LoadListener {
        private final InterstitialAdLoader loader;
        private final AdLoaderCallback callback;

        LocalLoadListener(InterstitialAdLoader loader, AdLoaderCallback callback) {
            this.loader = loader;
            this.callback = callback;
        }

        @Override
        public void onFailed(PlacementAdRequest adLoader3, AdError adError) {
            loader.onFinished(callback, adError);
        }

        @Override
        public void onLoaded(PlacementAdRequest adLoader3, List<BaseAd> list) {
            List<FullScreenAd> ads = InterstitialAdManager.getInstance().filterAds(list);
            List<AppInterstitialAd> result = new ArrayList<>();
            for (FullScreenAd ad : ads) {
                result.add(new AppInterstitialAd(loader.appPlacement, loader.adPlacement, ad));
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

        final void onAdReceived(List<AppInterstitialAd> ads) {
            callback.onAdReceived(ads);
        }

        final void onAdFinished(AdError error) {
            loader.onFinished(callback, error);
        }
    }
}
