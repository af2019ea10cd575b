package com.apps.power.clean.security.master;

/**
 * For a cached ad InterstitialAdLoader2 posts this call to the main looper.
 */
public interface AdReadyListener {
    void onAdReady();
}
