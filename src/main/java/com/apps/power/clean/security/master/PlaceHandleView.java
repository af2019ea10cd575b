package com.apps.power.clean.security.master;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.List;

/**
 * The card slot that the junk overlays (residual junk, installed APK deletion) show after their
 * clean: it holds one native ad of the "ManyInOne" placement. prepare() may start the load early;
 * the owner sets started when the slot goes on screen and then shows the cached content or loads
 * it. A click on the card reaches the CardListener with the card type.
 */
public class PlaceHandleView extends FrameLayout {
    static final String PLACEMENT = "ManyInOne";

    /** A loaded card: the ad and the wrapper that owns it. */
    public static final class LoadedContent {
        public final AdContent content;

        LoadedContent(NativeAdWrapper ad) {
            this.content = new AdContent(ad);
        }
    }

    public static final class AdContent {
        final NativeAdWrapper ad;

        AdContent(NativeAdWrapper ad) {
            this.ad = ad;
        }

        public void destroy() {
            if (ad != null && ad.ad != null) {
                ad.ad.release();
            }
        }
    }

    /** Logs the card as viewed the first time it is drawn, while enabled. */
    public final class VisibilityWatcher implements ViewTreeObserver.OnPreDrawListener {
        public boolean enabled = true;

        @Override
        public boolean onPreDraw() {
            if (enabled && isShown()) {
                enabled = false;
                getViewTreeObserver().removeOnPreDrawListener(this);
                Analytics.logEvent("App_ManyInOne_AdViewed", "Content", "JunkCardPlace");
            }
            return true;
        }
    }

    public boolean released;
    public boolean started;
    public boolean contentReady;
    public LoadedContent cachedContent;
    public AdLoader loader;
    public VisibilityWatcher visibilityWatcher;
    private CardListener callback;

    public PlaceHandleView(Context context) {
        super(context);
    }

    public void setCallBack(CardListener cardListener) {
        this.callback = cardListener;
    }

    /** Starts the load ahead of time, so the card may be ready when the slot is shown. */
    public void prepare() {
        if (loader == null && !contentReady && !released) {
            loadContent();
        }
    }

    public void loadContent() {
        if (released || loader != null) {
            return;
        }
        if (AdManager.isAdFree()) {
            return;
        }
        loader = new AdLoader(PLACEMENT);
        loader.load(new AdLoadListener() {
            @Override
            public void onAdLoaded(List<NativeAdWrapper> ads) {
                loader = null;
                if (released || ads == null || ads.isEmpty()) {
                    return;
                }
                cachedContent = new LoadedContent(ads.get(0));
                contentReady = true;
                if (started) {
                    showContent(cachedContent);
                }
            }

            @Override
            public void onAdFailed(AdErrorMessage error) {
                loader = null;
            }
        });
    }

    public void showContent(LoadedContent content) {
        if (released || content == null || content.content.ad == null) {
            return;
        }
        removeAllViews();
        NativeAdBinder.bindNativeAd(content.content.ad, this, new NativeAdBinder.AdCallback() {
            @Override
            public void onAdBound() {
            }

            @Override
            public void onAdClicked() {
                if (callback != null) {
                    callback.onContentClicked("Ad");
                }
            }
        });
        if (visibilityWatcher == null) {
            visibilityWatcher = new VisibilityWatcher();
            getViewTreeObserver().addOnPreDrawListener(visibilityWatcher);
        }
    }

    public void release() {
        released = true;
        if (cachedContent != null) {
            cachedContent.content.destroy();
        }
        if (loader != null) {
            loader.cancel();
        }
        if (visibilityWatcher != null) {
            visibilityWatcher.enabled = false;
            getViewTreeObserver().removeOnPreDrawListener(visibilityWatcher);
        }
    }
}
