package com.apps.power.clean.security.master;

/**
 * A loaded DFP interstitial (PublisherAd) as a full-screen ad of the placement pool.
 */
public final class InterstitialAdWrapper extends FullScreenAd {
    private PublisherAd publisherAd;

    public InterstitialAdWrapper(AdConfig config, PublisherAd publisherAd) {
        super(config);
        this.publisherAd = publisherAd;
        publisherAd.setListener(new AdListener() {
            @Override
            public void onAdOpened() {
                notifyShown();
            }

            @Override
            public void onAdImpression() {
                reportImpression();
            }

            @Override
            public void onAdLeftApplication() {
                notifyClick();
            }

            @Override
            public void onAdClosed() {
                notifyClose();
            }
        });
    }

    /**
     * Shows only an ad the SDK reports as loaded; otherwise nothing happens.
     */
    @Override
    public final void doShow() {
        if (publisherAd != null && publisherAd.delegate.isLoaded()) {
            AdMobSdkManager.beforeShow(shown);
            publisherAd.delegate.show();
        }
    }

    @Override
    public final void release() {
        super.release();
        if (publisherAd != null) {
            publisherAd.setListener(null);
            publisherAd = null;
        }
    }
}
