/*
 * Shows a translucent boost screen that ignores the back key. On resume it starts a spinning and
 * sliding icon animation and a two second AppMemoryCleaner scan. Unless today's ad count has
 * reached the configured limit or ads are off, it loads an express ad at the same time. When the
 * scan reports, the icons fade out and, 300 ms later, the result appears either in an overlay next
 * to the ad, if it has loaded by then, or as a toast after the activity finishes. onPause cancels
 * timers, animations and the scan, then finishes the activity, so each visit starts again from
 * onCreate.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AutoBoosterActivity extends LanguageActivity {
    @Override
    protected final int getActivityTheme() {
        return R.style.RC_Light_HostActivity_Translucent;
    }

    AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Ads shown today. It stays 0 when the stored last-shown date is not today, so the limit
     * starts over each day.
     */
    int shownCount = 0;
    Handler handler = new Handler();

    /**
     * Empty override: the back key does nothing, so the screen closes only through its own finish
     * calls, including the one in onPause.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_anim_fade_out, R.anim.activity_anim_fade_out);
        setContentView(R.layout.activity_auto_booster);
        if (DateUtil.isToday(AutoBoosterPrefs.Store.getLong("PREF_KEY_LAST_AD_SHOWN_DATE"))) {
            shownCount = PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_auto_boost").getInt
                    ("PREF_KEY_LAST_DATE_AD_SHOWN_COUNT", 0);
        }
        rotatingIcon = (ImageView) findViewById(R.id.rotating_icon);
        rotatingIcon.setVisibility(View.INVISIBLE);
        slidingIcon = (ImageView) findViewById(R.id.sliding_icon);
        slidingIcon.setVisibility(View.INVISIBLE);
        overlayLayout = (LinearLayout) findViewById(R.id.overlay);
        overlayLayout.setVisibility(View.INVISIBLE);
        adFrame = (ViewGroup) findViewById(R.id.ad_frame);
        // Returning true consumes touches that reach the overlay itself, so they do not fall
        // through to the views behind it.
        overlayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    ViewGroup adFrame;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView is created only when an ad is allowed, so it can be null here.
        if (adView != null) {
            adView.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing callbacks first drops a pending 300 ms result runnable. stop also cancels the
        // cleaner's own delayed runnable, so pausing during the scan ends the screen with no
        // result shown.
        handler.removeCallbacksAndMessages(null);
        animatorSet.cancel();
        animatorSet.removeAllListeners();
        boostScanner.stop();
        finish();
        overridePendingTransition(0, 0);
    }

    ExpressAdWrapperView adView;
    boolean adReady;

    ImageView rotatingIcon;
    ImageView slidingIcon;
    LinearLayout overlayLayout;
    @Override
    protected void onResume() {
        super.onResume();
        ExpressAdManagerWrapper.recordFrontChance("AutoBooster");
        // When shownCount is at or above the configured AdsLimit, no ad is created; for example,
        // with a limit of 3 and 3 ads shown today, the screen falls through to the toast path.
        boolean limitReached = shownCount >= RemoteConfigReader.getInt(0, new String[]{"Application", "Modules", "AutoBooster", "AdsLimit"});

        if (!limitReached) {
            if (!AdManager.getInstance().isAdFree() && !ExternalAdsUtils.shouldHideExternalAds("AutoBooster")) {
                {
                    // Reset before each load and set only in onAdLoaded. The result step reads it
                    // once, so an ad that loads after that point is never shown.
                    adReady = false;
                    ExpressAdManagerWrapper.recordExpressChance("AutoBooster");
                    adView = new ExpressAdWrapperView(this, "AutoBooster");
                    adView.setAutoSwitchAd(2);
                    adView.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdWrapperListener() {
                        @Override
                        public final void onAdShown2() {
                        }

                        @Override
                        public final void onAdClicked2() {
                            // Do nothing.
                        }
                    });
                    adView.load(new AdLoadCallback.Listener() {
                        @Override
                        public final void onAdLoaded() {
                            adReady = true;
                        }

                        @Override
                        public final void onAdFailed(AdError adError) {
                        }
                    });
                }
            }
        }

        // The rotation repeats forever and stops only through the cancel in the fade-out listener
        // or in onPause.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(rotatingIcon, "rotation", 0f, 360f);
        animation1.setDuration(500);
        animation1.setInterpolator(new LinearInterpolator());
        animation1.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator animation2 = ObjectAnimator.ofFloat(rotatingIcon, "alpha", 0.1f, 1.0f);
        animation2.setDuration(200);

        // The sliding icon rises 50 dp into place while fading in, over the same 200 ms as the
        // rotating icon's fade-in.
        ObjectAnimator animation3 = ObjectAnimator.ofFloat(slidingIcon, "translationY", BitmapUtils.dpToPx(50), 0f);
        animation3.setDuration(200);

        ObjectAnimator animation4 = ObjectAnimator.ofFloat(slidingIcon, "alpha", 0.1f, 1f);
        animation4.setDuration(200);

        // Both icons were made invisible in onCreate and become visible only when the set starts,
        // so they first appear with the animations' starting values.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animator) {
                rotatingIcon.setVisibility(View.VISIBLE);
                slidingIcon.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.playTogether(animation1, animation2, animation3, animation4);
        animatorSet.start();

        Analytics.logEvent("AutoBooster_Anim_Viewed");

        // Called from the cleaner's handler about 2 seconds after the scan starts, with the app
        // count and the size text.
        boostScanner.startScan(new AppMemoryCleaner.ResultListener() {
            @Override
            public void onScanComplete(int count, String sizeString) {
                AnimatorSet finishedSet = new AnimatorSet();
                ObjectAnimator finishedAnimation1 = ObjectAnimator.ofFloat(rotatingIcon, "alpha", 1f, 0f);
                finishedAnimation1.setDuration(200);

                // Mirrors the entry animation: the sliding icon moves up 50 dp while both icons
                // fade to 0 over 200 ms.
                ObjectAnimator finishedAnimation2 = ObjectAnimator.ofFloat(slidingIcon, "translationY", 0, -BitmapUtils.dpToPx(50));
                finishedAnimation2.setDuration(200);

                ObjectAnimator finishedAnimation4 = ObjectAnimator.ofFloat(slidingIcon, "alpha", 1f, 0f);
                finishedAnimation4.setDuration(200);
                finishedSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        Analytics.logEvent("AutoBooster_Anim_Disappear");
                        // The infinite rotation set is cancelled only once the fade-out has ended,
                        // so the icon keeps spinning while it fades.
                        animatorSet.cancel();
                        animatorSet.removeAllListeners();
                        rotatingIcon.setVisibility(View.INVISIBLE);
                        slidingIcon.setVisibility(View.INVISIBLE);
                        handler.postDelayed(new Runnable() {
                            public final void run() {
                                // If does not have an ad or ad is not ready, show boost toast.
                                new StringBuilder("adReady = ").append(adReady);
                                // The ad path needs both an ad view and a load that finished
                                // within the scan, the 200 ms fade-out and the 300 ms delay, about
                                // 2.5 seconds in all.
                                if (adView != null && adReady) {
                                    adFrame.setVisibility(View.VISIBLE);
                                    adFrame.removeAllViews();
                                    adFrame.addView(adView, -1, BitmapUtils.dpToPx(250));
                                    // When there is an ad, increment shown count.
                                    AutoBoosterPrefs.Store.putLong("PREF_KEY_LAST_AD_SHOWN_DATE", System.currentTimeMillis());
                                    AutoBoosterPrefs.Store.putInt("PREF_KEY_LAST_DATE_AD_SHOWN_COUNT", ++shownCount);
                                    Analytics.logEvent("AutoBooster_Ad_Viewed");
                                    Analytics.logEvent("AutoBooster_Alert_Viewed");
                                    TextView topTextView = (TextView) findViewById(R.id.overlay_text_top);
                                    topTextView.setText(getResources().getString(R.string.auto_booster_result_msg_main_text, sizeString));
                                    TextView bottomTextView = (TextView) findViewById(R.id.overlay_text_bottom);
                                    bottomTextView.setText(getResources().getString(R.string.auto_booster_result_msg_sub_text, count));
                                    // Clicking the view with this id closes the screen with no
                                    // exit animation.
                                    findViewById(2131361984).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View v) {
                                            finish();
                                            overridePendingTransition(0, 0);
                                        }
                                    });
                                    // The overlay, holding the ad and both result texts, fades in
                                    // over 200 ms and is made visible when the fade starts.
                                    ObjectAnimator a = ObjectAnimator.ofFloat(overlayLayout, "alpha", 0f, 1f);
                                    a.setDuration(200);
                                    a.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public final void onAnimationStart(Animator animator) {
                                            overlayLayout.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    a.start();
                                } else {
                                    // There is no ad.
                                    finish();
                                    // With no ad, the activity finishes first and the result is
                                    // shown as a toast, using the same two strings joined by a
                                    // newline.
                                    overridePendingTransition(0, 0);
                                    ToastUtils.showToast(getString(R.string.auto_booster_result_msg_main_text, sizeString)
                                            + "\n" + getString(R.string.auto_booster_result_msg_sub_text, count));
                                    Analytics.logEvent("AutoBooster_Toast_Viewed");
                                }
                            }
                        }, 300);
                    }
                });
                finishedSet.playTogether(finishedAnimation1, finishedAnimation2, finishedAnimation4);
                finishedSet.start();
            }
        });
    }

    /**
     * A field initializer, so the cleaner exists before onResume first calls startScan and before
     * onPause calls stop.
     */
    private AppMemoryCleaner boostScanner = new AppMemoryCleaner();
}
