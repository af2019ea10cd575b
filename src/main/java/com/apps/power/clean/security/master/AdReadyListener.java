package com.apps.power.clean.security.master;

/**
 * For a cached ad DonePageAdPlacement posts this call to the main looper.
 */
public interface AdReadyListener {
    void onAdReady();
}
