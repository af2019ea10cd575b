/*
 * Callback from the flash bubble on the action view. It reposts the ad view's dismiss runnable
 * after the configured interval until the repeat count reaches the configured maximum.
 */
package com.apps.power.clean.security.master;

import net.vallara.ads.expressad.UI.FlashBubbleTextView;

public final class BubbleDismissListener implements FlashBubbleTextView.a {

    final NativeExpressAdView adView;
    final AdConfig.FlashSettings config;

    public BubbleDismissListener(NativeExpressAdView adView, AdConfig.FlashSettings config) {
        this.adView = adView;
        this.config = config;
    }

    @Override
    public final void a() {
        // A negative count means the bubble repeats without limit
        if (config.maxCount >= 0) {
            // The count lives on the ad view, so it persists across calls. With maxCount 3, calls
            // one and two reschedule, and the third reaches 3 and stops. With maxCount 0, nothing
            // is ever rescheduled.
            ++adView.clickCount;
            if (adView.clickCount >= config.maxCount) {
                return;
            }
        }

        // The handler is nulled when the ad view is released, so no posts happen after release.
        if (adView.handler != null) {
            adView.handler.postDelayed(adView.dismissRunnable, config.interval);
        }
    }
}
