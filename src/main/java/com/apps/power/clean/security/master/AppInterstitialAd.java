package com.apps.power.clean.security.master;

import android.app.Activity;
import android.os.RemoteException;

/**
 * An interstitial as the app's pages get it for an app placement (Splash, Main, DonePage, AppLock):
 * one loaded full-screen ad of an ad placement, with the page's listener.
 */
public final class AppInterstitialAd {
    final String appPlacement;
    final String adPlacement;
    FullScreenAd ad;
    Listener listener;

    AppInterstitialAd(String appPlacement, String adPlacement, FullScreenAd ad) {
        this.appPlacement = appPlacement;
        this.adPlacement = adPlacement;
        this.ad = ad;
    }

    /**
     * What the page hears of the ad; pages implement the events they need.
     */
    public interface Listener {
        default void onAdLoaded() {
        }

        default void onAdShown() {
        }

        default void onAdImpression() {
        }

        void onAdFailed();

        void onAdClicked();

        void onAdClosed();
    }

    public final void setListener(Listener adListener) throws RemoteException {
        this.listener = adListener;
        if (ad == null) {
            return;
        }
        ad.listener = new FullScreenAd.Listener() {
            @Override
            public void onAdShown() {
                EventTracker.logEvent("IA_APP_" + appPlacement + "_InterstitialAd", new String[]{"AppShow", "show_success"});
                if (listener != null) {
                    listener.onAdShown();
                    listener.onAdImpression();
                }
            }

            @Override
            public void onAdDisplayFailed(AdError error) {
                EventTracker.logEvent("IA_APP_" + appPlacement + "_InterstitialAd", new String[]{"AppShow", "show_failed"});
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        };
    }

    public final void setAdListener(Listener adListener) throws RemoteException {
        setListener(adListener);
    }

    public final void show() throws RemoteException {
        show(BaseAd.getTopActivity(), FullScreenAd.AnimType.ANIM_NULL);
    }

    /**
     * A released ad cannot show and reports onAdFailed at once.
     */
    public final void show(Activity activity, FullScreenAd.AnimType animType) throws RemoteException {
        if (ad == null || ad.released) {
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        ad.showAdInternal(activity, appPlacement);
    }

    public final String getTitle() {
        return ad == null ? "" : ad.getDescription();
    }

    public final void release() {
        if (ad != null) {
            ad.release();
            ad = null;
        }
        listener = null;
    }

    public final void dismiss() {
        release();
    }

    public final void destroy() {
        release();
    }

    @Override
    public final String toString() {
        return "AppInterstitialAd{" + adPlacement + ", " + (ad == null ? "released" : ad.getLogInfo()) + "}";
    }
}
