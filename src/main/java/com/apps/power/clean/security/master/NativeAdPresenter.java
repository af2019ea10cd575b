/*
 * Renders native ads into a container over a background view and swaps in a new ad after each
 * click. displayAd inflates a banner layout picked by the ad's vendor name, binds its title, body,
 * image or ad choice view, icon and call-to-action into a NativeAdContainerView, and fills it with
 * currentAd. A click takes a replacement from the shared NativeAdCache and redraws it three
 * seconds later, or, when the cache is empty, starts a single AdLoader and redraws as soon as ads
 * arrive. Every ad displayed is kept in adList so release can free them together, cancel any
 * pending loader and drop the listener.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class NativeAdPresenter implements AdPresenter {
    private Context context;
    NativeAdWrapper currentAd;
    private long lastShownTime;
    private ViewGroup container;
    private View backgroundView;

    public NativeAdPresenter(Context context,
                             NativeAdWrapper nativeAd,
                             ViewGroup container,
                             View backgroundView) {
        this.context = context;
        this.currentAd = nativeAd;
        this.container = container;
        this.backgroundView = backgroundView;

        // adList holds every wrapper this presenter displays, starting with the one passed in, so
        // release can free each one.
        adList.add(nativeAd);
    }

    /**
     * Set once by release; the delayed redraw and late loader results check it so nothing more is
     * drawn.
     */
    boolean released;
    @Override
    public final void release() {
        if (!released) {
            released = true;

            // Cancels an in-flight load first; results that still arrive after release are freed
            // in onAdsLoaded.
            if (loader != null) {
                loader.cancel();
                loader = null;
            }

            // Frees every wrapper displayed so far, including ones replaced after clicks, then
            // empties the list.
            for (NativeAdWrapper nativeAdWrapper : adList) {
                nativeAdWrapper.ad.release();
            }
            adList.clear();

            listener = null;
        }
    }

    Listener listener;
    @Override
    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void show(final boolean animate) {
        // Delegates so the click handler can redraw through the same path with the original
        // animate flag.
        displayAd(animate);
    }

    /**
     * Non-null only while a load is pending; it blocks further replacement requests until
     * onLoadFinished clears it.
     */
    AdLoader loader;
    List<NativeAdWrapper> adList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that built the presenter; it delays the redraw after a
     * cached replacement.
     */
    Handler handler = new Handler();
    void displayAd(final boolean animate) {
        // Each call builds a fresh container and layout, so a redraw fully replaces the previous
        // ad's views.
        NativeAdContainerView acbNativeAdContainerView = new NativeAdContainerView(context);


        // The vendor name picks the layout: the matching banner vendor gets an ad choice group
        // bound in place of a primary image view, any other gets the poster image.
        boolean isFacebookNativeBanner = currentAd.ad.getVendorConfig().name.equals("FACEBOOKNATIVEBANNER");
        View adview;
        if (isFacebookNativeBanner) {
            adview = LayoutInflater.from(context).inflate(R.layout.done_feature_card_banner_fb_inapp, null);
        } else {
            adview = LayoutInflater.from(context).inflate(R.layout.done_feature_card_banner_inapp, null);
        }

        acbNativeAdContainerView.setContentView(adview);

        TextView adTitleView = (TextView) adview.findViewById(R.id.feature_card_app_name_text);
        acbNativeAdContainerView.setAdTitleView(adTitleView);
        TextView descriptionView = (TextView) adview.findViewById(R.id.feature_card_app_description_text);
        acbNativeAdContainerView.setAdBodyView(descriptionView);

        if (isFacebookNativeBanner) {
            ViewGroup adChoiceViewGroup = (ViewGroup) adview.findViewById(R.id.feature_card_ad_choice_view);
            acbNativeAdContainerView.setAdChoiceView(adChoiceViewGroup);
        } else {
            AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) adview.findViewById(R.id.feature_card_ad_poster_image);
            // RGB_565 uses half the bitmap memory of ARGB_8888 by dropping alpha; FIT_XY stretches
            // the poster to fill its view.
            primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
            primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
            acbNativeAdContainerView.setAdPrimaryView(primaryView);
        }

        AcbNativeAdIconView iconView = (AcbNativeAdIconView) adview.findViewById(R.id.feature_card_ad_app_icon);
        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
        acbNativeAdContainerView.setAdIconView(iconView);

        // Set for every vendor, after the vendor-specific ad choice call above.
        ViewGroup adChoiceView = (ViewGroup) adview.findViewById(R.id.feature_card_ad_choice_view_fiveicon);
        acbNativeAdContainerView.setAdChoiceView(adChoiceView);

        FlashButton callToActionView = (FlashButton) adview.findViewById(R.id.feature_card_install_button);
        callToActionView.setVisibility(View.VISIBLE);
        // sans-serif-medium is used from Lollipop on; older releases get plain sans serif.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            callToActionView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            callToActionView.setTypeface(Typeface.SANS_SERIF);
        }
        callToActionView.setRepeatCount(10);
        acbNativeAdContainerView.setAdActionView(callToActionView);

        // Registered on the ad being drawn; each redraw registers on the new currentAd, so every
        // displayed ad can request one more replacement.
        currentAd.setClickListener(new NativeAdWrapper.ClickListener() {
            @Override
            public void onClick() {
                // Captures this draw's animate value so replacements keep the same entrance
                // choice.
                final Runnable showAd = new Runnable() {
                    @Override
                    public void run() {
                        displayAd(animate);
                    }
                };

                // While a load is pending, further clicks only notify the listener.
                if (loader == null) {
                    NativeAdWrapper newAdWrapper = NativeAdCache.getInstance().pollNativeAd();

                    if (newAdWrapper != null) {
                        adList.add(newAdWrapper);
                        currentAd = newAdWrapper;
                        // A cached replacement appears 3000 ms after the click and only if not
                        // released by then; currentAd changes at once while the old view stays on
                        // screen.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!released) {
                                    showAd.run();
                                }
                            }
                        }, 3000);
                    } else {
                        // Empty cache: request a fresh ad for the Done placement; onLoadFinished
                        // clears loader so a later click can request again.
                        loader = NativeAdManager.createAd("Done");

                        loader.load(new AdLoader.AdLoadListener() {
                            @Override
                            public void onLoadFinished(AdErrorMessage adErrorCode) {
                                loader = null;
                            }

                            @Override
                            public void onAdsLoaded(List<NativeAdWrapper> nativeAdWrappers) {
                                if (nativeAdWrappers != null && !nativeAdWrappers.isEmpty()) {
                                    // Results arriving after release are freed at once because
                                    // adList no longer tracks them.
                                    if (released) {
                                        for (NativeAdWrapper nativeAdWrapper : nativeAdWrappers) {
                                            nativeAdWrapper.ad.release();
                                        }
                                    } else {
                                        // Only the first loaded ad is kept and drawn immediately,
                                        // without the delay used on the cached path.
                                        adList.add(nativeAdWrappers.get(0));
                                        currentAd = nativeAdWrappers.get(0);
                                        showAd.run();
                                    }
                                }
                            }
                        });
                    }
                }

                // The listener hears about every click, whether or not a replacement was started.
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });

        if (animate) {
            // The same entrance as the express presenter, but on the ad layout itself: after the
            // first layout it slides up from its own height over 200 ms and fades in over 100 ms,
            // both after 560 ms, with the background following at 600 ms.
            adview.setAlpha(0);
            final View adView = adview;
            adview.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            ObjectAnimator slideUpAnimator = ObjectAnimator.ofFloat(adView, "translationY",
                                    adView.getHeight(), 0);
                            slideUpAnimator.setDuration(200);
                            slideUpAnimator.setInterpolator(new EaseInterpolator());
                            slideUpAnimator.setStartDelay(560);
                            slideUpAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                            slideUpAnimator.start();

                            ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(adView, "alpha", 0, 1);
                            fadeInAnimator.setDuration(100);
                            fadeInAnimator.setInterpolator(new EaseInterpolator());
                            fadeInAnimator.setStartDelay(560);
                            fadeInAnimator.start();

                            fadeInBackground(true);
                        }
                    });
        } else {
            fadeInBackground(false);
        }

        // Always applied here regardless of screen width: 90 dp in pixels, for example 270 px at
        // density 3.0.
        int topPaddingPx = (int) (90 * context.getResources().getDisplayMetrics().density);
        container.setPadding(0, topPaddingPx, 0, 0);

        // Drops the previous ad's view, then binds currentAd into the newly attached container.
        container.removeAllViews();
        container.addView(acbNativeAdContainerView);

        acbNativeAdContainerView.fillNativeAd(currentAd);

        lastShownTime = System.currentTimeMillis();

        // Fires on every draw, including redraws after clicks, so a listener can receive it
        // several times.
        if (listener != null) {
            listener.onAdShown();
        }
    }

    /**
     * Same timing as the express presenter: the background becomes clickable, then opaque at once
     * or faded over 300 ms after 600 ms.
     */
    void fadeInBackground(boolean animate) {
        backgroundView.setClickable(true);
        if (!animate) {
            backgroundView.setAlpha(1);
        } else {
            ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 1);
            backgroundAnimator.setDuration(300);
            backgroundAnimator.setInterpolator(new EaseInterpolator());
            backgroundAnimator.setStartDelay(600);
            backgroundAnimator.start();
        }
    }
}
