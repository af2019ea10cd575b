/*
 * Loads one native ad for a placement through NativeAdPlacementManager and passes the results to
 * the caller's listener. Before starting a request, it tries to serve an unexpired ad from
 * AdFetcher.pendingAds, delivering both callbacks through posted Handler tasks. When isPositive is
 * set and a request finishes with no ad and no error, it makes one retry request. Once canceled is
 * set, later callbacks are held back, and any ads received go to pendingAds for a later load.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdLoader {
    public boolean canceled;
    public boolean isPositive;
    public NativeAdRequest loader;
    String placement;

    public final void load(final NativeAdRequest.Listener listener) {
        new StringBuilder("load(), adCount = 1, adPlacement = ").append(placement).append(", isPositive = ").append(isPositive);
        // A loader that has started a request, or has been canceled, ignores further calls. The
        // pending-ads path never sets loader, so that path can serve repeated calls.
        if (loader != null || canceled) {
            return;
        }
        // Ads received after a cancel are handed out before a new load starts.
        if (!AdFetcher.pendingAds.isEmpty()) {
            final List<AdItem> ads = new ArrayList<>();
            // Takes at most one ad, because the size check ends the loop after the first live one;
            // expired ads are released and removed as the loop passes them.
            while (!AdFetcher.pendingAds.isEmpty() && ads.size() <= 0) {
                AdItem ad = AdFetcher.pendingAds.get(0);
                if (ad.isExpired()) {
                    ad.release();
                } else {
                    ads.add(ad);
                }
                AdFetcher.pendingAds.remove(0);
            }
            if (!ads.isEmpty()) {
                NativeAdPlacementManager nativeAdProvider = NativeAdPlacementManager.getInstance();
                String adPlacement = placement;
                final NativeAdRequest cachedRequest = nativeAdProvider.create(adPlacement);
                // new Handler() binds to the calling thread's Looper, so load must run on a thread
                // that has one; posting the two tasks in turn keeps onReceived before onFinished.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onReceived(cachedRequest, ads);
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onFinished(cachedRequest, (AdError) null);
                    }
                });
                return;
            }
        }
        NativeAdPlacementManager provider = NativeAdPlacementManager.getInstance();
        String loadPlacement = placement;
        this.loader = provider.create(loadPlacement);
        NativeAdRequest.Listener firstListener = new NativeAdRequest.Listener() {
            // Set by the onReceived of either the first request or the retry; the outer onFinished
            // reads it to decide whether to retry.
            boolean hasReceivedAd = false;

            @Override
            public final void onFinished(NativeAdRequest loader, AdError error) {
                new StringBuilder("load, start load, onAdFinished, hasCanceled = ").append(NativeAdLoader.this.canceled).append(", hasReceivedAd = ")
                        .append(this.hasReceivedAd).append(", isPositive = ").append(NativeAdLoader.this.isPositive);
                // A canceled load never reports a finish, even though the ads it received may
                // already be stashed in pendingAds.
                if (NativeAdLoader.this.canceled) {
                    return;
                }
                if (this.hasReceivedAd || error != null || !NativeAdLoader.this.isPositive) {
                    listener.onFinished(loader, error);
                    return;
                }
                // Nothing arrived without an error: retry once with a new request.
                NativeAdLoader nativeAdLoader = NativeAdLoader.this;
                NativeAdPlacementManager nativeAdProvider = NativeAdPlacementManager.getInstance();
                String retryPlacement = NativeAdLoader.this.placement;
                nativeAdLoader.loader = nativeAdProvider.create(retryPlacement);
                // The retry reports its finish whether or not it received ads, so there is at most
                // one retry.
                NativeAdLoader.this.loader.load(1, new NativeAdRequest.Listener() {
                    @Override
                    public final void onFinished(NativeAdRequest loader, AdError adError) {
                        new StringBuilder("load(), start load, start load, onAdFinished, hasCanceled = ").append(NativeAdLoader.this.canceled);
                        if (!NativeAdLoader.this.canceled) {
                            listener.onFinished(loader, adError);
                        }
                    }

                    @Override
                    public final void onReceived(NativeAdRequest loader, List<AdItem> adItems) {
                        hasReceivedAd = true;
                        if (NativeAdLoader.this.canceled) {
                            AdFetcher.pendingAds.addAll(adItems);
                        } else {
                            listener.onReceived(loader, adItems);
                        }
                        new StringBuilder("load(), start load, start load, onAdReceived, hasCanceled = ").append(NativeAdLoader.this.canceled);
                    }
                });
            }

            @Override
            public final void onReceived(NativeAdRequest loader, List<AdItem> adItems) {
                this.hasReceivedAd = true;
                if (NativeAdLoader.this.canceled) {
                    AdFetcher.pendingAds.addAll(adItems);
                } else {
                    listener.onReceived(loader, adItems);
                }
                new StringBuilder("load, start load, onAdReceived, hasCanceled = ").append(NativeAdLoader.this.canceled);
            }
        };
        this.loader.load(1, firstListener);
    }

    NativeAdLoader(String adPlacement) {
        this.placement = adPlacement;
        // isPositive starts false, so retries happen only after a caller sets it.
        this.isPositive = false;
    }
}
