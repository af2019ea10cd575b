/*
 * Loads interstitial ads for one app placement by trying its ad placements one at a time, until
 * enough ads arrive or the list runs out. load2 gets the list and hands it to realLoadAd2.
 * realLoadAd2 creates an inner loader for the head of the list, starts its local loader and remote
 * proxy where present, and on finish recurses with the rest. loader holds the current inner loader
 * so cancel2 can stop it, and loading is set when a round starts.
 */
package com.apps.power.clean.security.master;

import android.os.RemoteException;

import java.util.List;

public final class InterstitialAdLoaderWrapper {

    InterstitialAdLoaderWrapper(String appPlacement) {
        this.appPlacement = appPlacement;
    }

    /**
     * Asks for one ad in total. The listener receives each ad batch, then onLoadFinished when the
     * chain stops.
     */
    public final void load2(InterstitialLoadListener listener) {
        new StringBuilder("AcbInterstitialAdLoaderWrapper load() appPlacement ").append(appPlacement)
            .append(" totalCount ").append(1).append(" listener ").append(listener);
        EventTracker.logEvent("IA_APP_" + appPlacement + "_InterstitialAd", new String[]{"AppLoad", "start_load"});
        List<String> list = ((PlacementConfig.PlacementRegistry) null).getPlacementsForPage(appPlacement);
        realLoadAd2(list, 1, listener);
    }

    /**
     * Does nothing unless a load is running. It cancels the current inner loader's remote proxy
     * and its local loader, then clears that inner loader's loading flag.
     */
    public final void cancel2() {
        if (loading) {
            EventTracker.logEvent("IA_APP_" + appPlacement + "_InterstitialAd", new String[]{"AppLoad", "load_canceled"});
            if (loader != null) {
                InterstitialAdLoader innerLoader = loader;
                if (innerLoader.loading) {
                    if (innerLoader.adLoaderProxy != null) {
                        try {
                            AdLoaderProxy proxy = innerLoader.adLoaderProxy;
                            // The canceled flag makes the remote cancel happen at most once per
                            // proxy.
                            if (!proxy.canceled) {
                                proxy.canceled = true;
                                proxy.remoteLoader.cancel();
                            }
                            new StringBuilder("InnerInterstitialAdLoader cancel() adLoaderProxy appPlacement ")
                                .append(innerLoader.appPlacement).append(" adPlacement ").append(innerLoader.adPlacement);
                            EventTracker.logEvent("IA_APP_" + innerLoader.appPlacement + "_InterstitialAd", new String[]{"AdLoad", "load_canceled_" + innerLoader.adPlacement});
                            EventTracker.logEvent("IA_AD_" + innerLoader.adPlacement + "_InterstitialAd", new String[]{"AdLoad", "load_canceled_" + innerLoader.appPlacement});
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    if (innerLoader.adLoader != null) {
                        innerLoader.adLoader.cancel();
                        new StringBuilder("InnerInterstitialAdLoader cancel() adLoader appPlacement ").append(innerLoader.appPlacement)
                            .append(" adPlacement ").append(innerLoader.adPlacement);
                        EventTracker.logEvent("IA_APP_" + innerLoader.appPlacement + "_InterstitialAd", new String[]{"AdLoad", "load_canceled_" + innerLoader.adPlacement});
                        EventTracker.logEvent("IA_AD_" + innerLoader.adPlacement + "_InterstitialAd", new String[]{"AdLoad", "load_canceled_" + innerLoader.appPlacement});
                    }
                    innerLoader.loading = false;
                }
            }
        }
    }

    /**
     * Takes ownership of adPlacements: each round removes the head, so the caller's list shrinks.
     * Example: need 1, list [a, b]. a yields 0 ads, so on finish b is tried with 1 still needed.
     * If b yields 1, the chain ends with load_success. A null or empty list calls onLoadFinished
     * at once and leaves loading unchanged.
     */
    final void realLoadAd2(final List<String> adPlacements, final int totalCountNeeded, final InterstitialLoadListener listener) {
        new StringBuilder("AcbInterstitialAdLoaderWrapper realLoadAd() adPlacementsList ").append(adPlacements).append(" totalCountNeeded ").append(totalCountNeeded);
        if (adPlacements != null && !adPlacements.isEmpty()) {
            loading = true;
            final String adPlacement = adPlacements.remove(0);
            loader = InterstitialAdFactory.createAdLoader(appPlacement, adPlacement);
            InterstitialAdLoader innerLoader = loader;
            InterstitialAdLoader.AdLoaderCallback adLoaderCallback = new InterstitialAdLoader.AdLoaderCallback() {
                @Override
                public void onAdReceived(List<AppInterstitialAd> interstitialAdList) {
                    received += interstitialAdList.size();
                    listener.onAdReceived2(interstitialAdList);
                    new StringBuilder("AcbInterstitialAdLoaderWrapper realLoadAd() onAdReceived() ").append(adPlacement).append(" list ").append(interstitialAdList);
                }

                @Override
                public void onAdFinished(AdError error) {
                    new StringBuilder("AcbInterstitialAdLoaderWrapper realLoadAd() onAdFinished() ").append(adPlacement).append(" ; AcbError :").append(error);
                    // Continues only while ad placements remain and this round fell short; the
                    // next round asks only for the shortfall.
                    if (adPlacements != null && !adPlacements.isEmpty() && received < totalCountNeeded) {
                        realLoadAd2(adPlacements, totalCountNeeded - received, listener);
                    } else {
                        // The outcome event is load_success if this last round received any ad,
                        // otherwise load_failed.
                        listener.onLoadFinished();
                        if (received > 0) {
                            EventTracker.logEvent("IA_APP_" + appPlacement + "_InterstitialAd", new String[]{"AppLoad", "load_success"});
                        } else {
                            EventTracker.logEvent("IA_APP_" + appPlacement + "_InterstitialAd", new String[]{"AppLoad", "load_failed"});
                        }
                        // Qualified with the outer class because this code runs inside the
                        // anonymous callback.
                        InterstitialAdLoaderWrapper.this.loading = false;
                    }
                }

                // Counts ads from this round only, since each round creates a new callback.
                private int received = 0;
            };
            InterstitialAdFactory.markLoadStart(innerLoader.adPlacement);
            EventTracker.logEvent("IA_APP_" + innerLoader.appPlacement + "_InterstitialAd", new String[]{"AdLoad", "load_start_" + innerLoader.adPlacement});
            EventTracker.logEvent("IA_APP_" + innerLoader.appPlacement + "_InterstitialAd", new String[]{"StartFetchLoad", innerLoader.adPlacement});
            EventTracker.logEvent("IA_AD_" + innerLoader.adPlacement + "_InterstitialAd", new String[]{"StartFetchLoad", innerLoader.appPlacement});
            new StringBuilder("InnerInterstitialAdLoader load() count ").append(totalCountNeeded).append(" appPlacement ").append(innerLoader.appPlacement);
            // Set before starting, so cancel2 treats this inner loader as running.
            innerLoader.loading = true;
            // An inner loader may have a local loader, a remote proxy, or both. Each one present
            // is started with a listener that feeds the same callback.
            if (innerLoader.adLoader != null) {
                innerLoader.adLoader.load(totalCountNeeded, new InterstitialAdLoader.LocalLoadListener(innerLoader, adLoaderCallback));
            }
            if (innerLoader.adLoaderProxy != null) {
                try {
                    AdLoaderProxy proxy = innerLoader.adLoaderProxy;
                    InterstitialAdLoader.ProxyLoadListener proxyListener = new InterstitialAdLoader.ProxyLoadListener(innerLoader, adLoaderCallback);
                    // A proxy that is already cancelled is not started.
                    if (!proxy.canceled) {
                        proxy.remoteLoader.load(new AdLoaderProxy.RemoteLoadListener(proxy, proxyListener));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            listener.onLoadFinished();
        }
    }

    String appPlacement;
    /**
     * Inner loader for the ad placement being tried now; it is replaced each round.
     */
    private InterstitialAdLoader loader;
    /**
     * Set true when a round starts and cleared when the last round finishes.
     */
    boolean loading;

    public interface InterstitialLoadListener {
        void onAdReceived2(List<AppInterstitialAd> list);

        void onLoadFinished();
    }
}
