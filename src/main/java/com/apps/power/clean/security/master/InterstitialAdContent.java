/*
 * Wraps an AdPlacement as interstitial content. load starts the ad load and posts a timeout on the
 * main looper, and whichever comes first reports to the callback: the ready signal with true, or
 * the timeout finding the ad not ready with false. show displays the ad and, when it closes,
 * dismisses itself and tells the placement there is no content. dismiss cancels pending handler
 * work and releases the ad.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

public final class InterstitialAdContent implements InterstitialContent {

    Handler handler = new Handler(Looper.getMainLooper());

    AdPlacement content;

    @Override
    public void load(final LoadCallback callback) {
        if (content == null) {
            // Without a placement the failure is reported synchronously.
            callback.onLoaded(false);
        } else {

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (content == null) {
                        return;
                    }
                    // If the ad is ready by the time this runs, the timeout does nothing and
                    // onAdReady does the reporting.
                    if (!content.isReady()) {
                        // loading timeout
                        content.release2();
                        content = null;
                        callback.onLoaded(false);
                    }
                }
            };

            content.load(new AdReadyListener() {
                @Override
                public void onAdReady() {
                    // Cancelling the timeout stops it from also reporting false after a success.
                    handler.removeCallbacks(runnable);
                    callback.onLoaded(true);
                }
            });

            // The default is 1000 ms; the int is widened to long for postDelayed.
            long remoteValue = RemoteConfigReader.getInt(1000, "Application", "Modules", "Promote", "InterstitialAdLoadingTimeInMillisecond");
            handler.postDelayed(runnable, remoteValue);
        }
    }

    @Override
    public void show() {
        if (content == null) {
            // With no ad left, the placement listener hears onNoContent straight away.
            DonePageInterstitialPlacement.Instance.getInstance().notifyEmpty();
        } else {
            content.show(new AdCloseListener() {
                @Override
                public void onAdClosed() {
                    dismiss();
                    DonePageInterstitialPlacement.Instance.getInstance().notifyEmpty();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // A null token clears every pending runnable on this handler, including the load timeout.
        handler.removeCallbacksAndMessages(null);
        if (content != null) {
            content.release2();
            content = null;
        }
    }

    @Override
    public String getContentName() {
        return "Ad";
    }
}
