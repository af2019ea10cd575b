package com.apps.power.clean.security.master;

import java.util.List;

/** Releases the native ads taken off the lock screen's panel, once their pages are gone. */
public final class DelayedAdRemoval implements Runnable {
    private final AdPagerAdapter adapter;
    private final List<NativeAdWrapper> ads;

    public DelayedAdRemoval(AdPagerAdapter adapter, List<NativeAdWrapper> ads) {
        this.adapter = adapter;
        this.ads = ads;
    }

    @Override
    public final void run() {
        for (NativeAdWrapper wrapper : ads) {
            wrapper.ad.release();
        }
        ads.clear();
    }
}
