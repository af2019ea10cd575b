/*
 * Native-ad request that looks up its controller through the native manager and adds two typed
 * listener styles over the base load. load(count, NativeLoadListener) wraps the callback so each
 * loaded batch is added to AdCache and filtered to AdItem before delivery. load(count, Listener)
 * wraps that again, turning each onLoaded into onReceived followed by onFinished with a null
 * error.
 */
package com.apps.power.clean.security.master;

import java.util.List;

public final class NativeAdRequest extends PlacementAdRequest {
    NativeAdRequest(String placementName) {
        super(placementName);
    }

    @Override
    public final synchronized AdPlacementController getAdapter() {
        if (this.cachedAdapter == null) {
            this.cachedAdapter = NativeAdPlacementManager.getInstance().getAdapter(this.context, this.placementName);
        }
        return this.cachedAdapter;
    }

    public final void load(final int count, final NativeLoadListener loadListner) {
        MainThreadHelper.Holder.getInstance();
        MainThreadHelper.run(new Runnable() {
            @Override
            public final void run() {
                // A null caller listener passes null to the base load. There, debug builds throw
                // an AssertionError, and release builds just finish the request.
                LoadListener newListner = null;
                if (loadListner != null) {
                    newListner = new LoadListener() {
                        @Override
                        public final void onFailed(PlacementAdRequest ad, AdError error) {
                            loadListner.onFailed((NativeAdRequest) ad, error);
                        }

                        @Override
                        public final void onLoaded(PlacementAdRequest ad, List<BaseAd> ads) {
                            AdCache.InstanceHolder.getInstance().addAds(NativeAdRequest.this.placementName, ads);
                            List<AdItem> filtered = NativeAdPlacementManager.getInstance().filterAds(ads);
                            loadListner.onLoaded((NativeAdRequest) ad, filtered);
                        }
                    };
                }
                NativeAdRequest.this.load(count, newListner);
            }
        });
    }

    @Override
    public final BaseAd createAd() {
        return new FakeNativeAd(FakeAdConfig.create(this.placementName));
    }

    /**
     * Load listener of the app's native placements: onReceived with the ads, then onFinished
     * (error null); or onFinished with the error alone.
     */
    public interface Listener {
        void onFinished(NativeAdRequest loader, AdError error);

        void onReceived(NativeAdRequest loader, List<AdItem> ads);
    }

    public final void load(int count, final Listener listener) {
        load(count, new NativeLoadListener() {
            @Override
            public final void onFailed(NativeAdRequest loader, AdError error) {
                listener.onFinished(loader, error);
            }

            @Override
            public final void onLoaded(NativeAdRequest loader, List<AdItem> ads) {
                listener.onReceived(loader, ads);
                listener.onFinished(loader, null);
            }
        });
    }

    public interface NativeLoadListener {
        void onFailed(NativeAdRequest nativeAdLoader3, AdError adError);

        void onLoaded(NativeAdRequest nativeAdLoader3, List<AdItem> list);
    }
}
