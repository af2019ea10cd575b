/*
 * Teaches the slide-to-unlock gesture for the disguise lock by animating an icon across a slide
 * bar, and turns the disguise lock on once the user completes a slide. onCreate wires the views, a
 * 500 ms success fade and the listeners on the slide bar and its handle. In mode "1", onStart
 * hooks a two-step intro view: its steps fade the background and icons in and out, and its last
 * step starts mainAnimator. onWindowFocusChanged builds mainAnimator once the handle has a
 * measured size. After each run the hint replays through delayedStartTask until a slide succeeds,
 * and all delayed work goes through one handler that is cleared in onDestroy.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.disguise.DisguisedGuideTwoStepView;
import com.bridazo.test.module.appprotect.disguise.SlideBarView;
import com.bridazo.test.view.LineFireworkView;

public class DisguiseGuideActivity extends PasswordGuardActivity
{

    /**
     * Plays the hint over values 0 to 1700 in 1700 ms. It is only assigned in
     * onWindowFocusChanged, so every start call here depends on the window having gained focus
     * first.
     */
    private ValueAnimator          mainAnimator;
    private View                   movingIcon;
    private View                   finalIcon;
    private View                   slideHandle;
    private View                   backgroundView;
    /**
     * Set on a successful slide. After that, delayedStartTask and the handle's touch handler no
     * longer replay the hint.
     */
    private boolean                slideCompleted;
    /**
     * startX, startY, midX, endX and endY are pixel positions inside the handle, each computed as
     * a resource fraction of the handle's width or height.
     */
    private float                  startX;
    private float                  startY;
    private float                  midX;
    private float                  endX;
    private float                  endY;
    /**
     * Set to "1" in onCreate. It chooses the layout, whether onStart installs the two-step intro,
     * and how mainAnimator is first started.
     */
    private String                 mode;
    /**
     * Limits the geometry and animator setup in onWindowFocusChanged to the first time the window
     * gains focus.
     */
    private boolean                hasStarted;

    /**
     * Carries every delayed task of this screen: hint replays, the 800 ms hint hide and the 2 s
     * finish after success.
     */
    private Handler                handler = new Handler();
    private Runnable               delayedStartTask;
    private String                 entranceType;
    /**
     * Starts at 1 and grows on each failed slide, so the success event reports the total number of
     * attempts. For example, two failures then a success logs "3".
     */
    private int                    slideCount;

    public DisguiseGuideActivity()
    {
        slideCount = 1;
        // Posted after each hint run ends. It replays the hint only while no slide has succeeded
        // and the activity is not finishing.
        delayedStartTask = new Runnable()
        {
            @Override
            public final void run()
            {
                if (!slideCompleted && !isFinishing())
                {
                    mainAnimator.start();
                }
            }
        };
    }

    /**
     * Runs the default back handling, then opens AppLockActivity and finishes this screen.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        startActivity(new Intent(this, AppLockActivity.class));
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // A null token removes every pending callback and message, so no replay or delayed finish
        // runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mode = "1";

        if (mode.equals("1"))
        {
            setContentView(2131492930);
            backgroundView = findViewById(2131363792);
        }
        else
        {
            setContentView(2131492931);
            backgroundView = findViewById(2131362482);
            final TextView descriptionView = (TextView) findViewById(2131362481);
            final String highlight = getString(2131820992);
            final String text = getString(2131820993, highlight);
            // The highlight word is formatted into the text and then found with indexOf. The span
            // covers exactly its length: a highlight of length 4 found at index 10 colours
            // characters 10 to 14.
            final int index = text.indexOf(highlight);
            final SpannableString spannableString = new SpannableString((CharSequence) text);
            spannableString.setSpan((Object) new ForegroundColorSpan(-15420316), index, highlight.length() + index, 33);
            descriptionView.setText((CharSequence) spannableString);
        }
        final Toolbar toolbar = (Toolbar) findViewById(2131363824);
        this.setSupportActionBar(toolbar);
        final ActionBar supportActionBar = this.getDelegate().getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(2131821001);
        toolbar.setNavigationOnClickListener((View.OnClickListener) new View.OnClickListener()
        {
            public final void onClick(final View view)
            {
                // Both accepted modes open AppLockActivity before finishing; any other mode would
                // only finish.
                if (DisguiseGuideActivity.this.mode.equals("1") || DisguiseGuideActivity.this.mode.equals("2"))
                {
                    DisguiseGuideActivity.this.startActivity(new Intent(DisguiseGuideActivity.this, AppLockActivity.class));
                }
                DisguiseGuideActivity.this.finish();
            }
        });

        final LineFireworkView lineFireworkView = (LineFireworkView) this.findViewById(2131362458);
        final LineFireworkView lineFireworkView2 = (LineFireworkView) this.findViewById(2131362499);
        final View successView = this.findViewById(2131362493);
        final View firstFadingView = this.findViewById(2131362487);
        final View secondFadingView = this.findViewById(2131362490);
        final View hintView = this.findViewById(2131362492);
        this.slideHandle = this.findViewById(2131362485);
        this.movingIcon = this.findViewById(2131362488);
        this.finalIcon = this.findViewById(2131362489);

        // Pivoting at the left edge makes the scaleX growth in mainAnimator stretch finalIcon to
        // the right, behind the moving icon.
        this.finalIcon.setPivotX(0.0f);
        // Success fade: over 500 ms, two views and the background go from opaque to transparent.
        final ValueAnimator animator = ValueAnimator.ofFloat(new float[] { 0.0f, 1.0f });
        animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) new ValueAnimator.AnimatorUpdateListener()
        {
            public final void onAnimationUpdate(final ValueAnimator valueAnimator)
            {
                final float animatedFraction = valueAnimator.getAnimatedFraction();
                firstFadingView.setAlpha(1.0f - animatedFraction);
                secondFadingView.setAlpha(1.0f - animatedFraction);
                DisguiseGuideActivity.this.backgroundView.setAlpha(1.0f - animatedFraction);
            }
        });
        animator.setDuration(500L);
        // Loaded once and reused for both a failed slide and a release of the handle.
        final Animation hintAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_7f010012);
        ((SlideBarView) this.findViewById(2131362491)).setSlideSuccessfullyListener((SlideBarView.SlideSuccessfullyListener) new SlideBarView.SlideSuccessfullyListener()
        {
            @Override
            public final void onSlideStart()
            {
                // Drops any pending replay so the hint does not restart while the user is
                // dragging. A hint run already in progress keeps playing.
                DisguiseGuideActivity.this.handler.removeCallbacks(DisguiseGuideActivity.this.delayedStartTask);
            }

            @Override
            public final void onSlideSuccess()
            {
                // Set first so that a replay already queued does not restart the hint.
                DisguiseGuideActivity.this.slideCompleted = true;
                animator.start();
                // The two firework views start with the values 100 and 500, so they go off
                // staggered.
                lineFireworkView.start(100L);
                lineFireworkView2.start(500L);
                successView.setVisibility(0);
                DisguiseGuideActivity.this.movingIcon.setVisibility(8);
                DisguiseGuideActivity.this.finalIcon.setVisibility(8);
                // Both settings are written at once, before the 2 s delay, so they are stored even
                // if the screen is closed before the delayed task runs.
                AppLockSettings.markDisguiseGuideDone();
                AppLockSettings.enableDisguiseLock();
                // After 2000 ms, a launch from the float window ends that guide for the package
                // named in the extras; otherwise AppLockActivity is opened with the given flags.
                // Either way this screen finishes.
                DisguiseGuideActivity.this.handler.postDelayed((Runnable) new Runnable()
                {
                    public final void run()
                    {
                        if (DisguiseGuideActivity.this.getIntent().getBooleanExtra("INTENT_EXTRA_DISGUISE_GUIDE_FROM_FLOAT_WINDOW", false))
                        {
                            AppLockSettings.finishFloatWindowGuide(DisguiseGuideActivity.this.getIntent().getStringExtra("INTENT_EXTRA_DISGUISE_GUIDE_APP_PACKAGE_NAME"));
                        }
                        else
                        {
                            DisguiseGuideActivity.this.startActivity(new Intent(DisguiseGuideActivity.this, AppLockActivity.class).addFlags(603979776));
                        }
                        DisguiseGuideActivity.this.finish();
                    }
                }, 2000L);

                // Logs the attempt count with the entrance. Any entrance other than the three
                // listed logs nothing.
                if (DisguiseGuideActivity.this.entranceType != null)
                {
                    switch (DisguiseGuideActivity.this.entranceType)
                    {
                        case "AppLockHome":
                            EventTracker.logEvent("DisguiseLock_Guide2_DoSlide", new String[] { "SlideCount", String.valueOf(DisguiseGuideActivity.this.slideCount), "Entrance", "AppLockHome" });
                            break;
                        case "QuestionMark":
                            EventTracker.logEvent("DisguiseLock_Guide2_DoSlide", new String[] { "SlideCount", String.valueOf(DisguiseGuideActivity.this.slideCount), "Entrance", "QuestionMark" });
                            break;
                        case "FloatWindow":
                            EventTracker.logEvent("DisguiseLock_Guide2_DoSlide", new String[] { "SlideCount", String.valueOf(DisguiseGuideActivity.this.slideCount), "Entrance", "FloatWindow" });
                            break;
                    }
                }
            }

            @Override
            public final void onSlideFailed()
            {
                // Shows the hint, then after 800 ms hides it and restarts mainAnimator with a 50
                // ms delay. That start delay stays set for later replays by delayedStartTask as
                // well.
                hintView.setAlpha(1.0f);
                hintView.startAnimation(hintAnimation);
                DisguiseGuideActivity.this.handler.postDelayed((Runnable) new Runnable()
                {
                    public final void run()
                    {
                        hintView.setAlpha(0.0f);
                        DisguiseGuideActivity.this.mainAnimator.setStartDelay(50L);
                        DisguiseGuideActivity.this.mainAnimator.start();
                    }
                }, 800L);
                DisguiseGuideActivity.this.slideCount++;
            }
        });
        // Consumes every event on the handle by returning true. Action 0 cancels a pending replay.
        // Action 1, before any success, shows the hint and replays after 800 ms, like a failure
        // but without raising slideCount.
        this.slideHandle.setOnTouchListener((View.OnTouchListener) new View.OnTouchListener()
        {
            public final boolean onTouch(final View view, final MotionEvent motionEvent)
            {
                switch (motionEvent.getAction())
                {
                    case 1:
                    {
                        if (!DisguiseGuideActivity.this.slideCompleted)
                        {
                            hintView.setAlpha(1.0f);
                            hintView.startAnimation(hintAnimation);
                            DisguiseGuideActivity.this.handler.postDelayed((Runnable) new Runnable()
                            {
                                public final void run()
                                {
                                    hintView.setAlpha(0.0f);
                                    DisguiseGuideActivity.this.mainAnimator.setStartDelay(50L);
                                    DisguiseGuideActivity.this.mainAnimator.start();
                                }
                            }, 800L);
                            break;
                        }
                        break;
                    }
                    case 0:
                    {
                        DisguiseGuideActivity.this.handler.removeCallbacks(DisguiseGuideActivity.this.delayedStartTask);
                        break;
                    }
                }
                return true;
            }
        });


        // Kept in a field because onSlideSuccess reads it again for the attempt event.
        this.entranceType = this.getIntent().getStringExtra("INTENT_EXTRA_DISGUISE_ENTRANCE_TYPE");

        if (this.entranceType != null)
        {
            switch (this.entranceType)
            {
                case "AppLockHome":
                    EventTracker.logEvent("DisguiseLock_Guide2_Viewed", new String[]{"Entrance", "AppLockHome"});
                    break;
                case "QuestionMark":
                    EventTracker.logEvent("DisguiseLock_Guide2_Viewed", new String[]{"Entrance", "QuestionMark"});
                    break;
                case "FloatWindow":
                    EventTracker.logEvent("DisguiseLock_Guide2_Viewed", new String[]{"Entrance", "FloatWindow"});
                    break;
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Only mode "1" uses the two-step intro. The background is hidden here until
        // onBackgroundShow fades it in.
        if (this.mode.equals("1"))
        {
            final View backgroundLocal = this.findViewById(2131363792);
            // The drawable is kept separately so onIconsHide can fade the background drawable
            // while the view itself stays visible.
            final Drawable backgroundDrawable = backgroundLocal.getBackground();
            backgroundLocal.setVisibility(4);
            ((DisguisedGuideTwoStepView) this.findViewById(2131363680)).setStepViewListener((DisguisedGuideTwoStepView.StepViewListener) new DisguisedGuideTwoStepView.StepViewListener()
            {
                @Override
                public final void onBackgroundShow()
                {
                    // A 500 ms linear fade-in of the background. Alpha is set to 0 before the view
                    // becomes visible, so it never appears at full opacity first.
                    final ValueAnimator animator = ValueAnimator.ofFloat(new float[]
                    { 0.0f, 1.0f });
                    animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) new ValueAnimator.AnimatorUpdateListener()
                    {
                        public final void onAnimationUpdate(final ValueAnimator valueAnimator)
                        {
                            backgroundLocal.setAlpha(valueAnimator.getAnimatedFraction());
                            backgroundLocal.invalidate();
                        }
                    });
                    animator.addListener((Animator.AnimatorListener) new AnimatorListenerAdapter()
                    {
                        public final void onAnimationEnd(final Animator animator)
                        {
                            backgroundLocal.setAlpha(1.0f);
                        }

                        public final void onAnimationStart(final Animator animator)
                        {
                            backgroundLocal.setAlpha(0.0f);
                            backgroundLocal.setVisibility(0);
                        }
                    });
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setDuration(500L);
                    animator.start();
                }

                @Override
                public final void onIconsShow()
                {
                    final ValueAnimator animator = ValueAnimator.ofFloat(new float[]
                    { 0.0f, 1.0f });
                    animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) new ValueAnimator.AnimatorUpdateListener()
                    {
                        public final void onAnimationUpdate(final ValueAnimator valueAnimator)
                        {
                            final float animatedFraction = valueAnimator.getAnimatedFraction();
                            DisguiseGuideActivity.this.finalIcon.setAlpha(animatedFraction);
                            DisguiseGuideActivity.this.movingIcon.setAlpha(animatedFraction);
                            DisguiseGuideActivity.this.finalIcon.invalidate();
                            DisguiseGuideActivity.this.movingIcon.invalidate();
                        }
                    });
                    animator.addListener((Animator.AnimatorListener) new AnimatorListenerAdapter()
                    {
                        public final void onAnimationEnd(final Animator animator)
                        {
                            DisguiseGuideActivity.this.finalIcon.setAlpha(1.0f);
                            DisguiseGuideActivity.this.movingIcon.setAlpha(1.0f);
                        }

                        public final void onAnimationStart(final Animator animator)
                        {
                            // Before the fade-in, the moving icon is offset by 90% of the
                            // horizontal span (endX − startX) and by the full vertical span (endY
                            // − startY).
                            DisguiseGuideActivity.this.movingIcon.setTranslationX((DisguiseGuideActivity.this.endX - DisguiseGuideActivity.this.startX) * 0.9f);
                            DisguiseGuideActivity.this.movingIcon.setTranslationY(DisguiseGuideActivity.this.endY - DisguiseGuideActivity.this.startY);
                        }
                    });
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setDuration(500L);
                    animator.start();
                }

                @Override
                public final void onIconsHide()
                {
                    final ValueAnimator animator = ValueAnimator.ofFloat(new float[]
                    { 0.0f, 1.0f });
                    animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) new ValueAnimator.AnimatorUpdateListener()
                    {
                        public final void onAnimationUpdate(final ValueAnimator valueAnimator)
                        {
                            final float animatedFraction = valueAnimator.getAnimatedFraction();
                            DisguiseGuideActivity.this.finalIcon.setAlpha(1.0f - animatedFraction);
                            DisguiseGuideActivity.this.movingIcon.setAlpha(1.0f - animatedFraction);
                            // Drawable alpha is an int from 0 to 255, so at fraction 0.5 it
                            // becomes (int) 127.5 = 127.
                            backgroundDrawable.setAlpha((int) (255.0f * (1.0f - animatedFraction)));
                            DisguiseGuideActivity.this.finalIcon.invalidate();
                            DisguiseGuideActivity.this.movingIcon.invalidate();
                            backgroundDrawable.invalidateSelf();
                        }
                    });
                    animator.addListener((Animator.AnimatorListener) new AnimatorListenerAdapter()
                    {
                        public final void onAnimationEnd(final Animator animator)
                        {
                            DisguiseGuideActivity.this.finalIcon.setAlpha(0.0f);
                            DisguiseGuideActivity.this.movingIcon.setAlpha(0.0f);
                            // Clears the offsets set in onIconsShow so the icon returns to its
                            // layout position.
                            DisguiseGuideActivity.this.movingIcon.setTranslationX(0.0f);
                            DisguiseGuideActivity.this.movingIcon.setTranslationY(0.0f);
                        }
                    });
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setDuration(200L);
                    animator.start();
                }

                @Override
                public final void onStepsFinished()
                {
                    // The last intro step starts the hint loop. Its 700 ms start delay was set in
                    // onWindowFocusChanged.
                    DisguiseGuideActivity.this.mainAnimator.start();
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && !this.hasStarted)
        {

            // The handle only has a real size after layout, which is why this setup waits for
            // window focus rather than running in onCreate.
            final int width = this.slideHandle.getWidth();
            final int height = this.slideHandle.getHeight();
            // getFraction with base 1 returns the plain fraction, which is scaled by the handle
            // size. For example, width 400 and fraction 0.25 give startX = 100.
            this.startX = width * this.getResources().getFraction(2131296286, 1, 1);
            this.startY = height * this.getResources().getFraction(2131296289, 1, 1);
            this.midX = width * this.getResources().getFraction(2131296287, 1, 1);
            this.endY = height * this.getResources().getFraction(2131296290, 1, 1);
            this.endX = width * this.getResources().getFraction(2131296288, 1, 1);
            this.hasStarted = true;
            // Finger hint timeline: fade in, move to the slide start, slide right, then fade out
            this.mainAnimator = ValueAnimator.ofFloat(new float[] { 0.0f, 1700.0f });
            // Maps value ranges to phases: 60–180 fades the icon in; 60–380 moves it from (startX,
            // startY) to (midX, endY); 380–740 holds it still; 740–1540 slides it to endX while
            // finalIcon grows; 1540–1620 fades both icons out.
            this.mainAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) new ValueAnimator.AnimatorUpdateListener()
            {

                private DecelerateInterpolator interpolator;

                {
                    this.interpolator = new DecelerateInterpolator ();
                }

                public final void onAnimationUpdate(final ValueAnimator valueAnimator)
                {
                    final float floatValue = (float) valueAnimator.getAnimatedValue();
                    if (floatValue > 60.0f && floatValue <= 180.0f)
                    {
                        // Value 120 gives alpha (120 − 60) / 120 = 0.5.
                        DisguiseGuideActivity.this.movingIcon.setAlpha((floatValue - 60.0f) / 120.0f);
                    }
                    else if (floatValue > 180.0f && floatValue <= 200.0f)
                    {
                        // Forces full opacity in case a frame skipped past 180.
                        DisguiseGuideActivity.this.movingIcon.setAlpha(1.0f);
                    }
                    if (floatValue > 60.0f && floatValue <= 380.0f)
                    {
                        // Value 220 gives progress 0.5, so the icon sits halfway between the start
                        // point and (midX, endY).
                        final float progress = (floatValue - 60.0f) / 320.0f;
                        DisguiseGuideActivity.this.movingIcon.setX(DisguiseGuideActivity.this.startX + (DisguiseGuideActivity.this.midX - DisguiseGuideActivity.this.startX) * progress);
                        DisguiseGuideActivity.this.movingIcon.setY(DisguiseGuideActivity.this.startY + (DisguiseGuideActivity.this.endY - DisguiseGuideActivity.this.startY) * progress);
                    }
                    if (floatValue > 740.0f && floatValue <= 1540.0f)
                    {
                        // Value 1140 gives an input of 0.5. A DecelerateInterpolator with its
                        // default factor returns 1 − (1 − 0.5)² = 0.75, so x = midX + 0.75 × (endX
                        // − midX).
                        final float interpolation = this.interpolator.getInterpolation((floatValue - 740.0f) / 800.0f);
                        DisguiseGuideActivity.this.movingIcon.setX(DisguiseGuideActivity.this.midX + (DisguiseGuideActivity.this.endX - DisguiseGuideActivity.this.midX) * interpolation);
                        // finalIcon is made opaque during the first frames of the slide phase,
                        // because earlier runs may have left it faded out.
                        if (floatValue <= 780.0f)
                        {
                            DisguiseGuideActivity.this.finalIcon.setAlpha(1.0f);
                        }
                        // With the pivot at x = 0, the scale rises with the interpolation from 0
                        // to 1, so the bar grows out from its left edge.
                        DisguiseGuideActivity.this.finalIcon.setScaleX(interpolation);
                    }
                    if (floatValue > 1540.0f && floatValue <= 1620.0f)
                    {
                        // Value 1580 gives fade progress 0.5, so both icons are at half alpha.
                        final float fadeProgress = (floatValue - 1540.0f) / 80.0f;
                        DisguiseGuideActivity.this.movingIcon.setAlpha(1.0f - fadeProgress);
                        DisguiseGuideActivity.this.finalIcon.setAlpha(1.0f - fadeProgress);
                    }
                    else if (floatValue > 1620.0f && floatValue <= 1640.0f)
                    {
                        // Forces both icons fully transparent in case a frame skipped the fade
                        // range.
                        DisguiseGuideActivity.this.movingIcon.setAlpha(0.0f);
                        DisguiseGuideActivity.this.finalIcon.setAlpha(0.0f);
                    }
                }
            });
            this.mainAnimator.addListener((Animator.AnimatorListener) new AnimatorListenerAdapter()
            {
                public final void onAnimationEnd(final Animator animator)
                {
                    // Waits an interval read through RemoteConfigReader, converted from seconds to
                    // milliseconds by × 1000, then posts delayedStartTask to replay the hint.
                    DisguiseGuideActivity.this.handler.postDelayed(delayedStartTask, (long) RemoteConfigReader.getInt(5, new String[] { "Application", "Modules", "AppLock", "DisguiseLock", "FingerSlideIntervalSecond" }) * 1000L);
                }
            });
            this.mainAnimator.setDuration(1700L);
            // In mode "1" only the delay is set here, and onStepsFinished starts the animator. Any
            // other mode starts it after 1200 ms.
            if (this.mode.equals("1"))
            {
                this.mainAnimator.setStartDelay(700L);
            }
            else
            {
                this.mainAnimator.setStartDelay(1200L);
                this.mainAnimator.start();
            }
        }
    }
}
