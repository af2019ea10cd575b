/*
 * Adapts a wrapped interstitial SDK ad to the FullScreenAd base. The constructor registers a
 * listener that turns the SDK's closed, impression, left-application and opened callbacks into
 * notifyClose, reportImpression, notifyClick and notifyShown. doShow shows the ad only once the
 * delegate reports it loaded. release detaches the listener and drops both references, after which
 * doShow does nothing.
 */
package com.apps.power.clean.security.master;

public final class AdmobInterstitialAd extends FullScreenAd {
    protected InterstitialAd interstitialAd;

    public AdmobInterstitialAd(AdConfig configManager, InterstitialAd listener) {
        super(configManager);
        interstitialAd = listener;
        // Field initializers run after super() and before the rest of the constructor body, so
        // adListener is already built here even though it is declared below.
        interstitialAd.setAdListener(adListener);
    }

    private AdListener adListener = new AdListener() {
        @Override
        public final void onAdClosed() {
            AdLog.debug("AcbAdmobInterstitialAd", "onAdClosed(), user close the Ad");
            notifyClose();
        }

        @Override
        public final void onAdImpression() {
            AdmobInterstitialAd.this.reportImpression();
        }

        @Override
        public final void onAdLeftApplication() {
            AdLog.debug("AcbAdmobInterstitialAd", "onAdLeftApplication(), user click the Ad");
            notifyClick();
        }

        @Override
        public final void onAdOpened() {
            AdLog.debug("AcbAdmobInterstitialAd", "onAdOpened(), Ad display");
            notifyShown();
        }
    };

    @Override
    public final void doShow() {
        AdLog.debug("AcbAdmobInterstitialAd", "show(), interstitialAd = " + interstitialAd);
        if (interstitialAd != null) {
            AdLog.debug("AcbAdmobInterstitialAd", "showAd(), interstitialAd.isLoaded() = " +
                    interstitialAd.delegate.isLoaded());
            // If the delegate is not loaded yet, nothing is shown and no shown callback follows.
            if (interstitialAd.delegate.isLoaded()) {
                AdMobSdkManager.beforeShow(shown);
                interstitialAd.delegate.show();
            }
        }
    }

    @Override
    public final void release() {
        super.release();
        if (interstitialAd != null) {
            // The listener is cleared first, so SDK callbacks arriving late no longer reach this
            // released ad.
            interstitialAd.setAdListener((AdListener) null);
            adListener = null;
            interstitialAd = null;
        }
    }
}
