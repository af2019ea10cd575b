package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads for one app placement: a ready ad from NativeAdManager.fetchOne if there is
 * one, else a fresh load on each ad placement of the group, first one to fill wins. The outcome
 * reaches the listener on the main thread, once; cancel() drops it.
 */
public final class AdLoader {
    public final String appPlacement;
    private com.apps.power.clean.security.master.AdLoadListener listener;
    private final List<InnerNativeAdLoader> loaders = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean finished;

    public interface AdLoadListener extends com.apps.power.clean.security.master.AdLoadListener {
    }

    public AdLoader(String appPlacement) {
        this.appPlacement = appPlacement;
    }

    public void setAdLoadListener(com.apps.power.clean.security.master.AdLoadListener listener) {
        load(listener);
    }

    public void load(com.apps.power.clean.security.master.AdLoadListener listener) {
        this.listener = listener;
        if (!NativeAdManager.isActive(appPlacement)) {
            finish(null, new AdErrorMessage(1));
            return;
        }
        List<NativeAdWrapper> ready = NativeAdManager.fetchOne(appPlacement);
        if (!ready.isEmpty()) {
            finish(ready, null);
            return;
        }
        List<String> adPlacements = PlacementGroups.getPlacementList(appPlacement, 1);
        if (adPlacements.isEmpty()) {
            finish(null, new AdErrorMessage(2));
            return;
        }
        for (final String adPlacement : adPlacements) {
            final InnerNativeAdLoader inner = NativeAdCache.createLoader(appPlacement, adPlacement);
            loaders.add(inner);
            inner.loading = true;
            inner.loader.load(new InnerLoadListener(inner, new InnerNativeAdLoader.LoadListener() {
                @Override
                public void onReceived(List<NativeAdWrapper> list) {
                    if (list != null && !list.isEmpty()) {
                        finish(list, null);
                    }
                }

                @Override
                public void onFinished() {
                    // InnerLoadListener clears loading after this call, so it is cleared here.
                    inner.loading = false;
                    for (InnerNativeAdLoader other : loaders) {
                        if (other.loading) {
                            return;
                        }
                    }
                    finish(null, new AdErrorMessage(3));
                }
            }));
        }
    }

    private void finish(final List<NativeAdWrapper> ads, final AdErrorMessage error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finished || listener == null) {
                    return;
                }
                finished = true;
                com.apps.power.clean.security.master.AdLoadListener target = listener;
                cancel();
                if (ads != null) {
                    target.onAdLoaded(ads);
                    target.onAdsLoaded(ads);
                    target.onLoaded(ads);
                } else {
                    AdError adError = AdErrors.createErrorByCode(3);
                    target.onAdError(adError);
                    target.onAdFailed(adError);
                    target.onError(adError);
                    target.onAdFailed(error);
                    target.onError(error);
                    target.onLoadFinished(error);
                }
            }
        });
    }

    public void cancel() {
        listener = null;
        for (InnerNativeAdLoader inner : loaders) {
            inner.loader.canceled = true;
        }
        loaders.clear();
    }

    public void cancel2() {
        cancel();
    }
}
