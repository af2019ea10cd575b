/*
 * Star-rating dialog that animates in, lets the user pick one to five stars, and reacts to the
 * choice. onCreate schedules the entrance and then the staggered star fly-ins, and the first
 * star's start kicks off repeating focus-circle pulses; the shared handler and the stopped flag
 * coordinate these delayed steps. A star click plays glow animations for every star up to the one
 * clicked and records the rating. It then either closes with a thank-you toast (1–4 stars) or
 * opens the store and briefly overlays the floating hint (5 stars). The Home key, a second Back
 * press or the dismiss item close the dialog.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.ratealert.dialog.FocusCircleView;

public final class LockNoticeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Schedules every staggered animation step and every delayed post-rating action.
     */
    private Handler handler = new Handler();
    /**
     * Set by stopAnimations to end the focus-circle pulse loop; reset when the first star starts
     * animating in.
     */
    private boolean stopped;
    private String title;
    private String message;
    private FocusCircleView focusCircle1;
    private FocusCircleView focusCircle2;
    private FocusCircleView focusCircle3;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    private ImageView starGlow1;
    private ImageView starGlow2;
    private ImageView starGlow3;
    private ImageView starGlow4;
    private ImageView starGlow5;

    private String headline;
    String entrance = "Other";

    /**
     * Closes the dialog when the system broadcasts a close-dialogs event whose reason extra is
     * "homekey".
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS,
                    intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    dismiss();
                }
            }
        }
    };

    public LockNoticeDialog(Context context, String headline, String entrance) {
        super(context);
        this.headline = headline;
        this.entrance = entrance;
    }

    public LockNoticeDialog(Context context, String headline, String title, String entrance) {
        this(context, headline, entrance);
        this.title = title;
    }

    /**
     * Plays the three circles 160 ms apart, starting j ms from now, and at j+680 ms calls itself
     * with i-1 unless stopped is set or i is 0, so i+1 rounds run. With (3, 800) called at t=0,
     * the rounds start at 800, 1480, 2160 and 2840 ms, because each recursive call happens 680 ms
     * after its parent and schedules its own circles 800 ms ahead.
     */
    private void pulseFocusCircles(final int i, final long j) {
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                focusCircle1.startAnimation();
            }
        }, j);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                focusCircle2.startAnimation();
            }
        }, j + 160);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                focusCircle3.startAnimation();
            }
        }, j + 320);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!stopped && i != 0) {
                    pulseFocusCircles(i - 1, j);
                }
            }
        }, j + 680);
    }

    private void animateStarIn(final ImageView star, final long delay) {
        // Bounces up past rest (10 → -20 → 0) while growing from 0.2 scale, fading up from half
        // alpha and turning back from -60° over 320 ms.
        PropertyValuesHolder transYHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 10, -20, 0);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.2f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.2f, 1f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 1);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(star, transYHolder, alphaHolder, scaleXHolder, scaleYHolder, PropertyValuesHolder.ofFloat(View.ROTATION, -60, 0));
        animator.setDuration(320);
        animator.setInterpolator(new DecelerateInterpolator());
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The listener is attached only when the delayed start runs; the start of star1
                // re-arms the pulse loop, so the circles begin together with the star cascade.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        if (star == star1) {
                            stopped = false;
                            pulseFocusCircles(3, 800);
                        }
                        // Each star is made visible when its own animation starts, at its
                        // staggered moment.
                        star.setVisibility(View.VISIBLE);
                    }
                });
                animator.start();
            }
        }, delay);
    }

    private void animateStarSelect(final ImageView star, final ImageView imageView, final long delay) {
        // The plain star grows to 1.2x while fading out over 120 ms, handing over to the glow
        // image, which fades in over 560 ms.
        PropertyValuesHolder star1Scale = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 1.2f);
        PropertyValuesHolder star1Scale2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 1.2f);
        PropertyValuesHolder star1AlphaIn = PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0);
        final ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(star, star1Scale, star1Scale2, star1AlphaIn);
        animator1.setDuration(120);
        animator1.setInterpolator(new DecelerateInterpolator());

        final int totalDuration = 560;
        final int firstStageDuration = 240;
        final ValueAnimator animator = ValueAnimator.ofFloat(0, totalDuration);
        animator.setDuration(totalDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float f;
                float time = ((Float) animation.getAnimatedValue()).floatValue();
                // Grow to 1.3x during the first stage, then settle back to 1x
                if (time <= firstStageDuration) {
                    // Values are animator units from 0 to 560 after the accelerate-decelerate
                    // curve: 120 gives 0.65, 240 peaks at 1.3, 400 gives 1.3 - 160/320*0.3 = 1.15,
                    // and 560 ends at 1.0.
                    f = (time / firstStageDuration) * 1.3f;
                } else {
                    f = 1.3f - (time - firstStageDuration) / (totalDuration - firstStageDuration) * 0.3f;
                }
                imageView.setScaleX(f);
                imageView.setScaleY(f);
            }
        });

        final ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(imageView, PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1));
        animator2.setDuration(totalDuration);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The glow is shown only when its delayed turn comes, and then all three animators
                // start together.
                imageView.setVisibility(View.VISIBLE);
                animator1.start();
                animator2.start();
                animator.start();
                if (star == star5) {
                    star.setVisibility(View.VISIBLE);
                }
            }
        }, delay);
    }

    /**
     * Ends the pulse recursion at its next check and stops each circle's current animation.
     */
    private void stopAnimations() {
        stopped = true;
        focusCircle1.stopAnimation();
        focusCircle2.stopAnimation();
        focusCircle3.stopAnimation();
    }

    /**
     * Counts Back presses over the dialog's lifetime; the first press only shakes the content, and
     * the second also stops the animations and dismisses.
     */
    private int backPressCount = 0;
    @Override
    public final void onBackPressed() {
        backPressCount ++;
        if (backPressCount >= 2) {
            stopAnimations();
            dismiss();
        }
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.rate_dialog_bounce);
        findViewById(R.id.rate_dialog_content).startAnimation(shake);
    }

    @Override
    public final void onClick(View v) {
        int rateCount = 0;

        // Star N replays the select animation for stars 1 to N, each 120 ms after the previous, so
        // for a 5-star choice the last glow starts at 480 ms and ends at 1040 ms.
        switch (v.getId()) {

            case R.id.star_1:
                rateCount = 1;
                animateStarSelect(star1, starGlow1, 0);
                break;
            case R.id.star_2:
                rateCount = 2;
                animateStarSelect(star1, starGlow1, 0);
                animateStarSelect(star2, starGlow2, 120);
                break;
            case R.id.star_3:
                rateCount = 3;
                animateStarSelect(star1, starGlow1, 0);
                animateStarSelect(star2, starGlow2, 120);
                animateStarSelect(star3, starGlow3, 240);
                break;
            case R.id.star_4:
                rateCount = 4;
                animateStarSelect(star1, starGlow1, 0);
                animateStarSelect(star2, starGlow2, 120);
                animateStarSelect(star3, starGlow3, 240);
                animateStarSelect(star4, starGlow4, 360);
                break;
            case R.id.star_5:
                rateCount = 5;
                animateStarSelect(star1, starGlow1, 0);
                animateStarSelect(star2, starGlow2, 120);
                animateStarSelect(star3, starGlow3, 240);
                animateStarSelect(star4, starGlow4, 360);
                animateStarSelect(star5, starGlow5, 480);
                break;
                
            // Dismissing leaves rateCount at 0, so nothing below is recorded.
            case R.id.rate_item_dismiss: {
                dismiss();
                break;
            }
        }

        // Any star choice marks the user as having rated in the optimizer_rate_alert preferences,
        // whatever the count.
        if (rateCount != 0) {
            EventTracker.logEvent("RateAlert_Clicked", new String[]{"Stars", String.valueOf(rateCount)});
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").putBoolean("PREF_KEY_USER_HAVE_RATED", true);
            if (rateCount == 5) {
                // Waits 1040 ms, the end of the fifth glow (480 + 560), before leaving for the
                // store.
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        EventTracker.logEvent("RateAlert_5_Clicked", new String[]{"Times", String.valueOf(PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert").getInt("PREF_KEY_RATE_ALERT_SHOW_TIMES", 0))});
                        EventTracker.logEvent("RateAlert_5_Clicked", new String[]{"FeatureName", entrance});
                        // Exempts the store's package from the app lock before launching it.
                        AppLockSettings.exempt("com.android.vending");
                        MarketLauncher.launchMarket();
                        LockNoticeDialog.this.dismiss();

                        // Show the floating hint over the store page for a few seconds
                        final FloatViewManager manager = FloatViewManager.getInstance();
                        Context context = AppContext.getContext();
                        // The flag must be true before the 1500 ms task runs, since that task adds
                        // the view only while the flag is set.
                        manager.showRequested = true;
                        manager.floatView = new FloatingRateView(context);
                        // After 1500 ms the view is added at the bottom of the screen over other
                        // apps, as TYPE_APPLICATION_OVERLAY from API 26 and as TYPE_TOAST below
                        // it.
                        manager.handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (manager.showRequested) {
                                    try {
                                        final FloatingRateView floatView = manager.floatView;
                                        floatView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View view) {
                                                floatView.dismiss();
                                            }
                                        });
                                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                        params.format = PixelFormat.TRANSLUCENT;
                                        params.type = Build.VERSION.SDK_INT >= 26
                                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                                : WindowManager.LayoutParams.TYPE_TOAST;
                                        params.gravity = Gravity.BOTTOM;
                                        // FLAG_NOT_TOUCH_MODAL passes touches outside the view to
                                        // the window behind it, while a tap on the view dismisses
                                        // it.
                                        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                                        try {
                                            floatView.windowManager.addView(floatView, params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 1500L);
                        // At 6620 ms the hint is removed, about five seconds after it appeared;
                        // removeCallbacksAndMessages(null) also drops any other pending posts on
                        // the shared manager handler.
                        manager.handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                manager.showRequested = false;
                                manager.handler.removeCallbacksAndMessages(null);
                                if (manager.floatView != null) {
                                    manager.floatView.dismiss();
                                    manager.floatView = null;
                                }
                            }
                        }, 6620L);
                    }
                }, 1040L);
            } else {
                // The delay is the end of the last glow plus one second: for 3 stars, (3-1)*120 +
                // 560 + 1000 = 1800 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        dismiss();
                        Context context = getContext();
                        Toast.makeText(context.getApplicationContext(), R.string.rate_us_thank, Toast.LENGTH_SHORT).show();
                    }
                }, (rateCount - 1) * 120L + 560L + 1000L);
                EventTracker.logEvent("RateAlert_1to4_Clicked", new String[]{"StarNumber", String.valueOf(rateCount)});
            }

            // Runs right after the click, not after the delayed actions, so the pulses stop as
            // soon as a rating is chosen.
            stopAnimations();

            // Clearing the star listeners blocks a second rating while the delayed actions are
            // pending; the dismiss item keeps its listener.
            star1.setOnClickListener(null);
            star2.setOnClickListener(null);
            star3.setOnClickListener(null);
            star4.setOnClickListener(null);
            star5.setOnClickListener(null);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rate_dialog);
        // With cancel disabled, a touch outside does not close the dialog, and Back is left to the
        // onBackPressed override.
        setCancelable(false);
        EventTracker.logEvent("RateAlert_Viewed", new String[]{"entrance", entrance});

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rate_dialog_content);
        // The content appears 160 ms after creation, scaling from 0.8 and fading in over 200 ms;
        // when that ends, the five stars fly in 120 ms apart.
        layout.postDelayed(new Runnable() {
            @Override 
            public final void run() {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(layout, "scaleX", 0.8f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(layout, "scaleY", 0.8f, 1f);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(layout, "alpha", 0f, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleX, scaleY, alpha);
                animatorSet.setDuration(200);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        layout.setVisibility(View.VISIBLE);
                    }
                });
                animatorSet.start();
                // Added after start(); it still fires because the set ends on a later frame.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        animateStarIn(star1, 0);
                        animateStarIn(star2, 120);
                        animateStarIn(star3, 240);
                        animateStarIn(star4, 360);
                        animateStarIn(star5, 480);
                    }
                });
            }
        }, 160);

        IntentFilter close_intent = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        Context context = getContext();
        // Registered on the dialog's context and unregistered in onStop, so this pair must stay
        // balanced.
        context.registerReceiver(homeKeyReceiver, close_intent);

        // The views are looked up after the entrance is posted but before it runs 160 ms later, so
        // the star fields are set by the time animateStarIn reads them.
        star1 = (ImageView) findViewById(R.id.star_1);
        star2 = (ImageView) findViewById(R.id.star_2);
        star3 = (ImageView) findViewById(R.id.star_3);
        star4 = (ImageView) findViewById(R.id.star_4);
        star5 = (ImageView) findViewById(R.id.star_5);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        
        starGlow1 = (ImageView) findViewById(R.id.star_1_img_big);
        starGlow2 = (ImageView) findViewById(R.id.star_2_img_big);
        starGlow3 = (ImageView) findViewById(R.id.star_3_img_big);
        starGlow4 = (ImageView) findViewById(R.id.star_4_img_big);
        starGlow5 = (ImageView) findViewById(R.id.star_5_img_big);

        TextView headText = (TextView) findViewById(R.id.rate_dialog_headText);
        headText.setText(headline);

        findViewById(R.id.rate_item_dismiss).setOnClickListener(this);

        focusCircle1 = (FocusCircleView) findViewById(R.id.focus_circle_1);
        focusCircle2 = (FocusCircleView) findViewById(R.id.focus_circle_2);
        focusCircle3 = (FocusCircleView) findViewById(R.id.focus_circle_3);
        findViewById(R.id.rate_question).setTranslationY(-AppUtils.dpToPx(11));

        // The layout's own title stays unless a non-empty title was passed to the four-argument
        // constructor.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.rate_dialog_title)).setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            ((TextView) findViewById(R.id.dialog_message)).setText(message);
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();

        Context context = getContext();
        context.unregisterReceiver(homeKeyReceiver);
    }
}
