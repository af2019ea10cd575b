/*
 * Shows an express ad view inside a caller-supplied container over a background view, forwarding
 * the view's shown and clicked callbacks to the AdPresenter listener. show installs that bridge,
 * resets the container's content and padding, then either reveals everything at once or waits for
 * the first layout pass to slide and fade the container in. release clears the context, listener
 * and ad view and releases the ad once; after it, show does nothing and a pending layout callback
 * skips its animations.
 */
package com.apps.power.clean.security.master;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class ExpressAdPresenter implements AdPresenter {

    private Context context;
    ExpressAdWrapperView expressAd;
    ViewGroup container;
    private View backgroundView;

    public ExpressAdPresenter(Context context,
                              ExpressAdWrapperView expressAd,
                              ViewGroup container,
                              View backgroundView) {
        this.context = context;
        this.expressAd = expressAd;
        this.container = container;
        this.backgroundView = backgroundView;
        expressAd.setAutoSwitchAd(3);
    }

    /**
     * Guards release so the wrapped ad is released once, and stops both show and the pending
     * layout callback once set.
     */
    boolean released;
    @Override
    public final void release() {
        if (!released) {
            released = true;

            // After this, show must not run its body; the released check at its start ensures
            // that.
            context = null;
            listener = null;
            if (expressAd != null) {
                expressAd.release();
                expressAd = null;
            }
        }
    }

    Listener listener;
    @Override
    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void show(final boolean animate) {
        if (!released) {
            // The bridge reads listener when each callback fires, so a listener set after show, or
            // cleared by release, takes effect.
            expressAd.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdWrapperListener() {
                @Override
                public void onAdShown() {
                    if (listener != null) {
                        listener.onAdShown();
                    }
                }

                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });

            // Clears earlier content so repeated show calls do not stack ad views.
            container.removeAllViews();
            if (DonePageLauncher.isSmallScreen()) {
                // 90 dp converted to pixels: 135 px at density 1.5, 180 px at 2.0; wider screens
                // get zero padding, which also resets any earlier value.
                int topPaddingPx = (int) (90 * context.getResources().getDisplayMetrics().density);
                container.setPadding(0, topPaddingPx, 0, 0);
            } else {
                container.setPadding(0, 0, 0, 0);
            }
            container.addView(expressAd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (animate) {
                // Hidden until the first layout so the slide can start from the container's
                // measured height.
                container.setAlpha(0);
                final View adView = expressAd;
                expressAd.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removing itself on the first call makes the animation run once;
                                // removeGlobalOnLayoutListener is the older name for the same
                                // removal.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }

                                if (!released) {
                                    // Slides up from one container height below to its place over
                                    // 200 ms after a 560 ms delay; the 100 ms fade shares the
                                    // delay, so it ends while the slide is still moving.
                                    ObjectAnimator slideUpAnimator = ObjectAnimator.ofFloat(container, "translationY",
                                            container.getHeight(), 0);
                                    slideUpAnimator.setDuration(200);
                                    slideUpAnimator.setInterpolator(new EaseInterpolator());
                                    slideUpAnimator.setStartDelay(560);
                                    slideUpAnimator.start();

                                    ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(container, "alpha", 0, 1);
                                    fadeInAnimator.setDuration(100);
                                    fadeInAnimator.setInterpolator(new EaseInterpolator());
                                    fadeInAnimator.setStartDelay(560);
                                    fadeInAnimator.start();


                                    fadeInBackground(true);
                                }
                            }
                        });
            } else {
                fadeInBackground(false);
            }
        }
    }

    /**
     * Makes the background clickable, then sets it opaque at once or fades it from 0 to 1 over 300
     * ms after 600 ms, starting 40 ms after the container animations.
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
