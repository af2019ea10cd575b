package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a load of count ads, here one, and adapts PlacementAdRequest callbacks to the express-ad listener.
 */
final class ExpressAdRequestLoadTask implements Runnable {
    final ExpressAdRequest request;
    final ExpressAdRequest.LoadListener listener;
    final int count = 1;

    ExpressAdRequestLoadTask(ExpressAdRequest request, ExpressAdRequest.LoadListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // With no listener the load still runs, with a null callback.
        final PlacementAdRequest.LoadListener loadListener = listener != null ? new PlacementAdRequest.LoadListener() {
            @Override
            public final void onFailed(PlacementAdRequest adLoader, AdError adError) {
                listener.onError(adError);
            }

            @Override
            public final void onLoaded(PlacementAdRequest adLoader, List<BaseAd> list) {
                final List<ExpressAd> adViews = new ArrayList<>();
                for (final BaseAd toExpressAd : list) {
                    // Null ads are skipped, but toExpressAd can still add null for an ad that is
                    // neither ExpressAd nor AdItem.
                    if (toExpressAd != null) {
                        adViews.add(ExpressAdRequest.toExpressAd(toExpressAd, request.getAdapter().placement));
                    }
                }
                listener.onAdsLoaded(adViews);
            }
        } : null;
        request.load(count, loadListener);
    }
}
