/*
 * Wraps a publisher ad view that already exists as an ExpressAd. The constructor hooks the view's
 * impression and opened callbacks to reportImpression and onAdClick. createView hands back that
 * same view, and release destroys it on the main thread.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.view.View;

public final class BannerAd extends ExpressAd {
    private PublisherAdView adView;

    public BannerAd(AdConfig configManager, PublisherAdView listener) {
        super(configManager);
        adView = listener;

        adView.setAdListener(new AdListener() {
            @Override
            public final void onAdImpression() {
                reportImpression();
            }

            @Override
            public final void onAdOpened() {
                // Opening the ad is what counts as the click; calling super keeps the base
                // listener's own handling.
                super.onAdOpened();
                onAdClick();
            }
        });
    }

    @Override
    public final View createView(Context context) {
        // The context is ignored: each call returns the one wrapped view, or null once release has
        // run on the main thread.
        return adView;
    }

    @Override
    public final void release() {
        super.release();
        // Teardown is posted to the main handler, so it runs on the main thread whatever thread
        // calls release. The listener is removed before destroy, so no callback reaches the
        // released ad, and errors are reported, not thrown.
        MainThreadHelper.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (adView != null) {
                    try {
                        adView.setAdListener(null);
                        adView.destroy();
                    } catch (Exception e) {
                        try {
                            ErrorReporter.getInstance().report(e);
                        } catch (Throwable e1) {
                        }
                    }
                    adView = null;
                }
            }
        });
    }
}
