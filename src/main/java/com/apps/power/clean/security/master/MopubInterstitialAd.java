package com.apps.power.clean.security.master;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * A loaded MoPub interstitial as a full-screen ad of the placement pool.
 */
public final class MopubInterstitialAd extends FullScreenAd {
    private MoPubInterstitial interstitial;

    public MopubInterstitialAd(AdConfig config, MoPubInterstitial interstitial) {
        super(config);
        this.interstitial = interstitial;
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial ad) {
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial ad) {
                onAdFinished();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial ad) {
                notifyClick();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial ad) {
                notifyClose();
            }
        });
    }

    @Override
    public final void doShow() {
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        }
    }

    @Override
    public final void release() {
        super.release();
        if (interstitial != null) {
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
            interstitial = null;
        }
    }
}
