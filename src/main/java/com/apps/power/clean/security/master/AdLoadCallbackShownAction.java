package com.apps.power.clean.security.master;

import android.os.Handler;

final class AdLoadCallbackShownAction implements Runnable {
    final AdLoadCallback adLoadCallback;
    final AdLoadCallback.ViewState viewState;

    AdLoadCallbackShownAction(final AdLoadCallback adLoadCallback, final AdLoadCallback.ViewState viewState) {
        this.adLoadCallback = adLoadCallback;
        this.viewState = viewState;
    }

    /**
     * Runs once the ad is shown: starts the bubble effect, releases the prior view state, then
     * reports the display and calls onRendered.
     */
    @Override
    public final void run() {
        if (this.adLoadCallback.holder.ad instanceof NativeExpressAdView) {
            final NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) this.adLoadCallback.holder.ad;
            // A destroyed view, or one with no bubble view, gets no handler or listeners.
            if (!nativeExpressAdView.isDestroyed && nativeExpressAdView.bubbleView != null) {
                final AdRequest.BubbleSetting bubbleSetting = nativeExpressAdView.getRequest().getBubbleSetting();
                if (bubbleSetting.enabled) {
                    nativeExpressAdView.bubbleView.setNeedBubble(bubbleSetting.needBubble);
                    nativeExpressAdView.bubbleView.startBubble();
                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one, such as the main thread.
                    nativeExpressAdView.handler = new Handler();
                    nativeExpressAdView.dismissRunnable = new DismissRunnable(nativeExpressAdView);
                    nativeExpressAdView.bubbleView.setAnimationStateListener(new BubbleDismissListener(nativeExpressAdView, bubbleSetting));
                }
            }
        }
        // When a prior view state exists, its ad is reset and its view's animation listener is
        // removed so it won't fire again.
        if (this.viewState != null) {
            this.viewState.ad.reset();
            this.viewState.view.animate().setListener(null);
        }
        if (this.adLoadCallback.callback != null) {
            this.adLoadCallback.callback.onAdShown(this.adLoadCallback);
        }
        this.adLoadCallback.onRendered();
    }
}
