/*
 * Wraps one interstitial for the DonePage placement through a load, show and release cycle. load
 * takes a cached ad from InterstitialAdManagerWrapper when there is one and otherwise starts a
 * loader, telling readyListener once an ad is held. show attaches a listener that logs views and
 * clicks and, on close, calls closeListener and then release2. loadedAd and pendingLoader are the
 * shared state, and release2 drops both along with the callbacks, so a later load starts from
 * scratch.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;

public final class DonePageAdPlacement implements AdPlacement {

    private Activity activity;
    String entrance, content, origin;
    AdReadyListener readyListener;
    AdCloseListener closeListener;
    AppInterstitialAd loadedAd;
    InterstitialAdLoaderWrapper pendingLoader;
    /**
     * Set when the interstitial reports it was shown, with the wall-clock time stored in
     * shownAtMillis.
     */
    boolean adShown;
    /**
     * Preference file and key holding the lifetime count of shown DonePage interstitials, raised
     * in onAdShown.
     */
    static final String DONE_PAGE_INTERSTITIAL_AD_PREF = "optimizer_done_page_interstitial_ad_info";
    static final String DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT_PREF_KEY = "PREF_KEY_DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT";
    private boolean released;
    long shownAtMillis;

    private static final String DONE_PAGE_AD_PLACEMENT = "DonePage";

    DonePageAdPlacement(Activity activity, String entrance, String content, String origin) {
        this.activity = activity;
        this.entrance = entrance;
        this.content = content;
        this.origin = origin;
    }

    @Override
    public void show(AdCloseListener adCloseListener) {
        // Stored even when no ad is loaded; then nothing is shown and this listener is never
        // called.
        closeListener = adCloseListener;
        if (loadedAd != null) {
            try {
                // The listener is set before show, so callbacks from this show reach it.
                loadedAd.setListener(new AppInterstitialAd.Listener() {
                    @Override
                    public void onAdShown() {
                        adShown = true;
                        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.getContext(), DONE_PAGE_INTERSTITIAL_AD_PREF);
                        // Read-modify-write of a persistent counter: the default 0 on the first
                        // show becomes 1.
                        preferenceStore.putInt(DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT_PREF_KEY, preferenceStore.getInt(DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT_PREF_KEY, 0) + 1);
                        shownAtMillis = System.currentTimeMillis();

                        Analytics.logEvent("InterstitialAdViewed_DonePage", "Entrance", entrance, "Origin", origin, "Content", content);
                        if (RemoteConfig.getBoolean(false, "Application", "Modules", "Promote", "CardListShowFullAd")) {
                            Analytics.logEvent("InterstitialAdViewed_Viewed(WithCardFullAd)");
                        } else {
                            Analytics.logEvent("InterstitialAdViewed_Viewed(WithoutCardFullAd)");
                        }

                        AutopilotController.logAppEvent("interstitial_ad_viewed_donepage");

                        if ("JunkClean".equals(entrance)) {
                            EventLogger.logEvent("junk_done_interstitial_viewed");
                        } else if ("MemoryBoost".equals(entrance)) {
                            EventLogger.logEvent("boost_done_interstitial_viewed");
                        }
                    }

                    @Override
                    public void onAdFailed() {
                    }

                    @Override
                    public void onAdClicked() {
                        Analytics.logEvent("InterstitialAdClicked_DonePage", "Entrance", entrance, "Origin", origin, "Content", content);
                    }

                    @Override
                    public void onAdClosed() {
                        // closeListener runs before release2, which nulls it; swapping the two
                        // steps would drop the close callback.
                        if (closeListener != null) {
                            closeListener.onAdClosed();
                        }

                        release2();
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            try {
                loadedAd.show(activity, FullScreenAd.AnimType.ANIM_NULL);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void load(AdReadyListener adReadyListener) {
        // Replaced on every call, even when the early returns below fire, so the latest caller is
        // the one notified.
        this.readyListener = adReadyListener;
        if (loadedAd != null) {
            return;
        }
        if (pendingLoader != null) {
            return;
        }

        // Recorded only for loads that reach the manager, not for calls that return early.
        InterstitialAdManagerWrapper.recordChance(DONE_PAGE_AD_PLACEMENT);

        List<AppInterstitialAd> ads = InterstitialAdManagerWrapper.fetchAds(DONE_PAGE_AD_PLACEMENT);
        if (!ads.isEmpty()) {
            loadedAd = ads.get(0);

            if (readyListener != null) {
                // Posting keeps onAdReady asynchronous even for a cached ad, and the null check at
                // run time means a release2 before the post runs suppresses it.
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (readyListener != null)
                            readyListener.onAdReady();
                    }
                };
                handler.post(runnable);
            }
        } else {
            pendingLoader = InterstitialAdManagerWrapper.createLoader(DONE_PAGE_AD_PLACEMENT);
            pendingLoader.load2(new InterstitialAdLoaderWrapper.InterstitialLoadListener() {
                @Override
                public void onLoadFinished() {
                    // Notifies only if onAdReceived2 stored an ad; an empty result leaves isReady
                    // false with no callback.
                    pendingLoader = null;
                    if (loadedAd != null && readyListener != null) {
                        readyListener.onAdReady();
                    }
                }

                @Override
                public void onAdReceived2(List<AppInterstitialAd> ads) {
                    if (ads != null && !ads.isEmpty()) {
                        // A newer batch replaces and releases any ad already held.
                        if (loadedAd != null) {
                            loadedAd.release();
                        }
                        loadedAd = ads.get(0);
                    }
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        return loadedAd != null;
    }

    @Override
    public String getTitle() {
        // An empty string, not null, when no ad is held.
        return loadedAd == null ? "" : loadedAd.getTitle();
    }

    @Override
    public void clearCache() {
        // Asks the manager to preload the DonePage placement; the held ad and loader are left
        // untouched.
        InterstitialAdManagerWrapper.preload2(DONE_PAGE_AD_PLACEMENT);
    }

    @Override
    public void release2() {
        new StringBuilder("release(), ").append(released);
        released = true;
        if (pendingLoader != null) {
            pendingLoader.cancel2();
            pendingLoader = null;
        }
        if (loadedAd != null) {
            loadedAd.release();
            loadedAd = null;
        }

        readyListener = null;
        closeListener = null;
    }
}
