/*
 * Runnable posted by BubbleDismissListener that calls a() on the ad view's current bubble view.
 */
package com.apps.power.clean.security.master;

public final class DismissRunnable implements Runnable {

    final NativeExpressAdView adView;

    public DismissRunnable(NativeExpressAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void run() {
        adView.bubbleView.a();
    }
}
