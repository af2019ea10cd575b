/*
 * Plays a post-boost card animation and then fills the card with a native ad or, failing that, a
 * recommended BoostModule. show() inflates the layout, starts an ad load when allowed, scales the
 * card in and spins a layer. A call to updateMessage, or a 12-second timeout, arms the exit
 * sequence, which runs once 3 seconds have passed: the pulse fades, the ring shrinks, the check
 * mark draws and the content appears. showContent needs both the ad result and the finished check
 * mark, unless no ad is wanted. The state field moves from idle to shown to dismissing; async
 * steps check isInactive, so dismiss halts the chain.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.module.fastboost.CheckMarkAnimationView;
import com.bridazo.test.view.FlashButton;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class BoostCardView extends RelativeLayout {

    int state;
    /**
     * Bound to the Looper of the constructing thread. The timed steps are posted here so that
     * dismiss can drop all of them with one call.
     */
    Handler handler;

    ViewGroup cardContainer;
    ViewGroup rotatingContainer;
    ImageView pulseImage;
    ImageView badgeBackground;
    CheckMarkAnimationView checkMark;

    ImageView ringImage;
    ImageView dotImage;

    ViewGroup contentContainer;
    TextView messageView;
    ViewGroup adContainer;

    NativeAdWrapper nativeAd;
    BoostModule boostModule;

    Callback callback;
    /**
     * introStarted is set by the first effective updateMessage; delayPassed is set 3 seconds after
     * the card appears; adLoaded is set when the ad request answers; contentReady is set when the
     * check mark finishes; noAdAvailable is set when no ad is requested at all.
     */
    boolean introStarted;
    boolean delayPassed;
    boolean adLoaded;
    boolean contentReady;
    boolean noAdAvailable;
    /**
     * Text saved by updateMessage and shown under the check mark; when empty, the message view is
     * hidden.
     */
    CharSequence pendingMessage;
    String sourceName;

    public BoostCardView(Context context) {
        super(context);
        state = STATE_IDLE;
        handler = new Handler();
    }

    /**
     * Runs on the handler thread. Only the first call while the card is shown has any effect. If
     * the 3-second delay has already passed, the exit starts now; otherwise the 3-second runnable
     * starts it later. The exit therefore begins at whichever is later: 3 s, or this call.
     */
    public void updateMessage(final CharSequence message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!introStarted && !isInactive()) {
                    introStarted = true;
                    pendingMessage = message;
                    if (delayPassed) {
                        startOut();
                    }
                }
            }

        });
    }

    /**
     * Builds the ring animator without starting it; startOut starts it once the pulse has
     * finished. Its end listener chains the check mark, the content reveal and the badge fade-out.
     */
    private ValueAnimator startIn() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(120);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                // Over 120 ms the ring scales from 1 down to 0.5 and fades from fully opaque to
                // invisible.
                ringImage.setScaleX(1 - fraction * 0.5F);
                ringImage.setScaleY(1 - fraction * 0.5F);
                ringImage.setAlpha(1 - fraction);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isInactive()) {
                    // Draws the check mark over 240 ms by feeding the animated value, 0 to 1, into
                    // setProgress.
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.setDuration(240);
                    animator.setInterpolator(BezierInterpolators.create(0.4F, 0.0F, 0.2F, 0.1F));
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            checkMark.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!isInactive()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isInactive()) {

                                            // The content starts at 1.2 scale and is animated back
                                            // to 1 after the badge fades.
                                            contentContainer.setScaleX(1.2f);
                                            contentContainer.setScaleY(1.2f);

                                            // contentReady is set before showContent is called, so
                                            // that call passes its guard if the ad answer has
                                            // already arrived.
                                            contentReady = true;

                                            showContent();

                                            // On the 12-second timeout path the message is "", so
                                            // the message view is removed from the layout.
                                            if (!TextUtils.isEmpty(pendingMessage)) {
                                                messageView.setText(pendingMessage);
                                            } else {
                                                messageView.setVisibility(GONE);
                                            }

                                            final long shownTime = System.currentTimeMillis();

                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isInactive()) {
                                                        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
                                                        animator.setInterpolator(BezierInterpolators.create(0.61F, 0.0F, 0.83F, 1.0F));
                                                        animator.setDuration(280);
                                                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                            @Override
                                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                                float value = (float) animation.getAnimatedValue();
                                                                checkMark.setAlpha(value);
                                                                checkMark.setScaleX(value);
                                                                checkMark.setScaleY(value);
                                                                badgeBackground.setAlpha(value);
                                                                badgeBackground.setScaleX(value);
                                                                badgeBackground.setScaleY(value);
                                                            }
                                                        });
                                                        animator.addListener(new AnimatorListenerAdapter() {
                                                            @Override
                                                            public void onAnimationEnd(Animator animation) {
                                                                if (!isInactive()) {
                                                                    // The content settles to scale 1 and full opacity
                                                                    // over 400 ms after a 120 ms delay. The card layer
                                                                    // is hidden once this animation ends.
                                                                    contentContainer.animate().scaleX(1).scaleY(1).alpha(1).setInterpolator(BezierInterpolators.create(0.12F, 0.0F, 0.35F, 1.0F)).setDuration(400).setStartDelay(120).setListener(new AnimatorListenerAdapter() {
                                                                        @Override
                                                                        public void onAnimationEnd(Animator animation) {
                                                                            cardContainer.setVisibility(GONE);
                                                                        }
                                                                    }).start();
                                                                }
                                                            }
                                                        });
                                                        animator.start();
                                                    }
                                                }
                                            }, Math.max(0, 320 - (System.currentTimeMillis() - shownTime)));

                                            // Both view events are logged once the content is
                                            // revealed, tagged with the source name passed to
                                            // show().
                                            EventTracker.logEvent("PromoteCardViewed", new String[]{"from", sourceName});
                                            EventTracker.logEvent("OneTapBoost_Card_Viewed", new String[]{"From", sourceName});
                                        }
                                    }
                                });
                            }
                        }

                    });
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float progress = (float) animation.getAnimatedValue();
                            checkMark.setProgress(progress);
                        }
                    });
                    animator.start();
                }
            }
        });
        return animator;
    }

    /**
     * The pulse image grows from 1 to 1.1 scale and fades out over 160 ms. After that, the ring
     * animation built by startIn begins.
     */
    private void startOut() {
        if (!isInactive()) {
            final ValueAnimator ringAnimator = startIn();
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(160);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();

                    pulseImage.setScaleX(1 + 0.1f * fraction);
                    pulseImage.setScaleY(1 + 0.1f * fraction);
                    pulseImage.setAlpha(1 - fraction);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isInactive()) {
                        // Cancels the card scale-in and the long spin so they do not keep running
                        // under the exit animation.
                        cardContainer.animate().cancel();
                        rotatingContainer.animate().cancel();

                        // The dot shrinks to half size and fades over 120 ms, alongside the ring.
                        dotImage.animate().scaleX(0.5F).scaleY(0.5F).alpha(0).setDuration(120).start();
                        ringAnimator.start();
                    }
                }
            });
            animator.start();
        }
    }

    // Shows the loaded ad once the check mark is done, otherwise falls back to a recommended module
    private void showContent() {
        // Two callers reach this method: the ad callbacks and the end of the check-mark step. The
        // work is done by whichever comes second, or by the check-mark step alone when
        // noAdAvailable is set.
        if (noAdAvailable || (adLoaded && contentReady)) {
            // Falls back to a module when no ad was requested, when the request failed and left
            // nativeAd null, or when the ad has been released or has expired.
            if (noAdAvailable || nativeAd == null || nativeAd.ad.released || nativeAd.ad.isExpired()) {
                if (state != STATE_DISMISSING) {
                    // Asks the registry's list for a module, passing a null list argument.
                    final BoostContent content = ModuleRegistry.getInstance().modules.getModule((List) null);
                    final BoostModule module;
                    if (content != null) {
                        // Debug message is built but never logged
                        new StringBuilder("FastBoostPlacement createValidContent() moduleName = ").append(content.getModuleName());
                        module = content.createContent();
                    } else {
                        module = null;
                    }

                    if (module != null) {
                        View moduleView = module.createView(new PlacementCallback() {
                            @Override
                            public String getName() {
                                // The placement name is the source name with "_FastBoost"
                                // appended, for example "Home_FastBoost".
                                return sourceName + "_FastBoost";
                            }

                            @Override
                            public void onContentClicked(String cardName) {
                                synchronized (BoostCardView.class) {
                                    if (adListener != null) {
                                        adListener.onClose();
                                    }
                                }

                                // A tap on the module's content fades the content out over 195 ms
                                // and then reports onFinished to the caller.
                                if (!isInactive()) {
                                    contentContainer.animate().alpha(0).setDuration(195).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (callback != null) {
                                                callback.onFinished();
                                            }
                                        }
                                    }).start();
                                }
                            }
                        });

                        // Kept so that dismiss can call show() on it.
                        boostModule = module;

                        if (moduleView != null) {
                            // Clears any earlier content so the slot holds a single child.
                            adContainer.removeAllViews();
                            adContainer.addView(moduleView);
                        }
                    }
                }
            } else {
                if (state != STATE_DISMISSING) {
                    // Ad clicks are only logged here; click handling itself is left to the ad
                    // view.
                    nativeAd.setClickListener(new NativeAdWrapper.ClickListener() {
                        @Override
                        public void onClick() {
                            EventTracker.logEvent("Ad_Clicked", new String[]{"From", sourceName + "_" + "FastBoost_AD"});
                        }
                    });
                    NativeAdContainerView nativeAdView;
                    nativeAdView = new NativeAdContainerView(AppContext.getContext());

                    View inflatedView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.flash_card_ad_content, null);
                    nativeAdView.setContentView(inflatedView);

                    AcbNativeAdIconView adIconView = (AcbNativeAdIconView) inflatedView.findViewById(R.id.ad_icon_view);
                    // RGB_565 stores 2 bytes per pixel, half of ARGB_8888, and has no alpha
                    // channel.
                    adIconView.setBitmapConfig(Bitmap.Config.RGB_565);
                    nativeAdView.setAdIconView(adIconView);

                    AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) inflatedView.findViewById(R.id.ad_primary_view);
                    primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
                    primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
                    nativeAdView.setAdPrimaryView(primaryView);

                    ViewGroup choiceViewLayout = (ViewGroup) inflatedView.findViewById(R.id.ad_choice_mark);
                    nativeAdView.setAdChoiceView(choiceViewLayout);

                    TextView textTitle = (TextView) inflatedView.findViewById(R.id.ad_title);
                    nativeAdView.setAdTitleView(textTitle);

                    TextView textBody = (TextView) inflatedView.findViewById(R.id.ad_description);
                    nativeAdView.setAdBodyView(textBody);

                    FlashButton adActionView = (FlashButton) inflatedView.findViewById(R.id.ad_action_view);
                    adActionView.setRepeatCount(10);
                    nativeAdView.setAdActionView(adActionView);

                    adContainer.removeAllViews();
                    adContainer.addView(nativeAdView);

                    // The ad is filled only after every sub-view has been registered with the
                    // container and the container has been attached.
                    nativeAdView.fillNativeAd(nativeAd);
                    EventTracker.logEvent("Ad_Viewed", new String[]{"From", sourceName + "_" + "FastBoost_AD"});
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key action is not checked, so the down event and the up event of one press each call
        // onBackPressed. The event is always passed on to super afterwards.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                if (callback != null) {
                    callback.onBackPressed();
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Acts only while shown. Switching to the dismissing state makes every pending isInactive
     * check fail.
     */
    public synchronized void dismiss() {
        if (state == STATE_SHOWN) {
            state = STATE_DISMISSING;

            if (handler != null) {
                // A null token removes every posted runnable, including the 3-second and 12-second
                // timers.
                handler.removeCallbacksAndMessages(null);
            }

            if (rotatingContainer != null) {
                rotatingContainer.animate().cancel();
            }

            if (nativeAd != null) {
                nativeAd.ad.release();
            }

            if (boostModule != null) {
                // A fallback module created by showContent is shown on dismiss.
                boostModule.show();
            }
        }
    }

    public interface Callback {
        void onFinished();

        void onBackPressed();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener adListener;

    public synchronized void setAdListener(OnCloseListener l) {
        adListener = l;
    }

    /**
     * Acts only from the idle state, so a second call is ignored. The callback argument is stored
     * in the field and is also captured by the close-text listener.
     */
    public synchronized void show(final String name, CharSequence numberText, CharSequence unitText, final Callback callback) {

        if (state == STATE_IDLE) {
            state = STATE_SHOWN;
            this.sourceName = name;

            this.callback = callback;

            final View view = inflate(getContext(), R.layout.clean_guide_view_top, null);
            addView(view);

			findViewById(R.id.flash_clean_right_text).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isInactive()) {
						contentContainer.animate().alpha(0).setDuration(195).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								if (callback != null) {
									callback.onFinished();
								}
							}
						}).start();
					}
				}
			});

            cardContainer = (ViewGroup) findViewById(R.id.fb_card);

            rotatingContainer = (ViewGroup) findViewById(R.id.fb_ic_card_rotation_layer);
            pulseImage = (ImageView) findViewById(R.id.fb_ic_pulse);
            badgeBackground = (ImageView) findViewById(R.id.fb_ic_broom_center);

            ringImage = (ImageView) findViewById(R.id.fb_ic_card_ring);
            dotImage = (ImageView) findViewById(R.id.fb_ic_dot);
            checkMark = (CheckMarkAnimationView) findViewById(R.id.fb_ic_check_mark);

            contentContainer = (ViewGroup) findViewById(R.id.fb_card_content_container);
            messageView = (TextView) findViewById(R.id.fb_message);
            adContainer = (ViewGroup) findViewById(R.id.fb_ad_container);

            TextView numberTextView = (TextView) findViewById(R.id.fb_number);
            numberTextView.setText(numberText);
            TextView unitTextView = (TextView) findViewById(R.id.fb_unit);
            unitTextView.setText(unitText);
			NativeAdManager.recordFrontChance("FastBoost");
			ModuleRegistry registry = ModuleRegistry.getInstance();
			// Content is requested only when the network is up and the registry reports the list
			// as enabled; otherwise noAdAvailable is set and showContent skips the ad path.
			boolean showBoostModule = AppUtils.isNetworkConnected() && registry.modules.isEnabled("", null);
            if (showBoostModule) {
                AdManager.init();
                if (!AdManager.isAdFree() && !ExternalAdsUtils.shouldHideExternalAds("FastBoostView")) {

                    NativeAdManager.recordChance("FastBoost");
                    AdLoader adLoader = NativeAdManager.createAd("FastBoost");
                    adLoader.load(new AdLoader.AdLoadListener() {
                        @Override
                        public void onAdsLoaded(List<NativeAdWrapper> adList) {
                            // An empty or null list changes nothing: adLoaded stays false, so the
                            // ad branch of showContent is never entered.
                            if (adList != null && !adList.isEmpty()) {
                                nativeAd = adList.get(0);

                                adLoaded = true;

                                showContent();
                            }
                        }

                        @Override
                        public void onAdFailed(AdErrorMessage errorMessage) {
                            // On failure nativeAd stays null, so showContent takes the module
                            // fallback.
                            adLoaded = true;

                            showContent();
                        }

                    });
                } else {
                    noAdAvailable = true;
                }
            } else {
                noAdAvailable = true;
            }

            EventTracker.logEvent("OneTapBoost_Anim_Start", new String[]{"From", name});

            // View.post runs on the UI thread once the view is attached, after the inflated layout
            // has been added.
            post(new Runnable() {
                @Override
                public void run() {

                    cardContainer.animate().scaleX(1).scaleY(1).alpha(1).setInterpolator(BezierInterpolators.create(0.11F, 0.0F, 0.35F, 1.0F)).setDuration(280).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!isInactive()) {
                                // Once the card has scaled in, this layer spins toward -100000
                                // degrees over 20 seconds. The spin is cancelled by startOut or by
                                // dismiss.
                                rotatingContainer.animate().rotation(-100000).setDuration(20000).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                            }
                        }
                    }).start();

                    // Marks the 3-second minimum as passed. If a message has already arrived, the
                    // exit starts now.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            delayPassed = true;
                            if (introStarted) {
                                startOut();
                            }
                        }
                    }, 3000);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If no message has arrived after 12 seconds, the exit is forced with
                            // an empty message. The call does nothing if the exit has already been
                            // armed.
                            updateMessage("");
                        }
                    }, 12000);
                }
            });
        }
    }

    // Card lifecycle: not shown yet, showing, dismissed
    private static final int STATE_IDLE = 0;
    private static final int STATE_SHOWN = 1;
    private static final int STATE_DISMISSING = 2;

    /**
     * True both before show() and after dismiss(), so async steps started earlier stop at their
     * next check.
     */
    public synchronized boolean isInactive() {
        return state == STATE_IDLE || state == STATE_DISMISSING;
    }
}
