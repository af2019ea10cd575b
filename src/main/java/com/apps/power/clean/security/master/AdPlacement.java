/*
 * Interstitial slot contract: load, check readiness, show with a close callback, then release2.
 */
package com.apps.power.clean.security.master;

public interface AdPlacement {
    void clearCache();
    boolean isReady();

    String getTitle();

    void load(AdReadyListener adReadyListener);

    void release2();

    void show(AdCloseListener adCloseListener);
}
