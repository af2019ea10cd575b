/*
 * Shows the result screen after battery cleaning: onCreate builds the summary from the
 * INTENT_EXTRA_APP_SIZE count, and onResume plays a timed run of fades, slides and sparkles. At
 * 2500 ms everything fades out over 225 ms and, if the activity is still in the foreground, the
 * promote page is opened and this screen finishes. paused and the handler are shared by the
 * lifecycle and the animation callbacks; onPause drops pending delayed steps, and each onResume
 * replays the whole sequence from the start.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

public class BatteryDoneActivity extends ToolbarActivity {
    ImageView topLeftIcon;
    ImageView topRightIcon;
    ImageView sparkleLarge;
    ImageView sparkleMedium;
    ImageView sparkleSmall;
    ImageView bottomIcon;
    ViewGroup summaryContainer;
    TextView summaryText;
    /**
     * Item count from the clean page, 0 when the extra is missing; it picks both the summary text
     * and the promote button label.
     */
    int cleanedSize;
    /**
     * Queues the sparkle and fade-out steps; cleared in onPause.
     */
    private Handler handler = new Handler();
    /**
     * True until the first onResume; checked before leaving for the promote page.
     */
    boolean paused = true;

    @Override
    protected final void applyToolbarColor() {
        // As on the clean page, API 19 and later get a transparent status bar, with the shadow
        // view padded to sit below it.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);

            View actionBar = findViewById(R.id.actionbar_shadow);
            actionBar.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public final int getThemeResId() {
        ColorHelper.getInstance();
        return R.style.BatterySaverTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cleanedSize = getIntent().getIntExtra("INTENT_EXTRA_APP_SIZE", 0);
        setContentView(R.layout.activity_battery_saver_done);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.activity_title_title_battery));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white_87));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        topLeftIcon = (ImageView) findViewById(R.id.icon_top_left);
        topRightIcon = (ImageView) findViewById(R.id.icon_top_right);
        sparkleLarge = (ImageView) findViewById(R.id.icon_sparkle_large);
        sparkleMedium = (ImageView) findViewById(R.id.icon_sparkle_medium);
        sparkleSmall = (ImageView) findViewById(R.id.icon_sparkle_small);
        bottomIcon = (ImageView) findViewById(R.id.icon_bottom);
        summaryContainer = (ViewGroup) findViewById(R.id.container_summary);
        TextView top = (TextView) findViewById(R.id.text_top);
        // The top and header texts stay hidden on this page, and the saved line is shown only when
        // there is a count.
        top.setVisibility(View.GONE);
        TextView headerBig = (TextView) findViewById(R.id.text_header_big);
        headerBig.setVisibility(View.GONE);
        TextView headerSmall = (TextView) findViewById(R.id.text_header_small);
        headerSmall.setVisibility(View.GONE);
        TextView saved = (TextView) findViewById(R.id.text_saved);
        saved.setVisibility(View.GONE);

        summaryText = (TextView) findViewById(R.id.text_summary);
        // A zero count shows only the empty summary text and leaves the saved line hidden.
        if (cleanedSize == 0) {
            summaryText.setText(getString(R.string.battery_done_summary_empty));
        } else {
            saved.setVisibility(View.VISIBLE);
            // The spans assume the formatted text starts with the number and that one character
            // follows it: for a count of 12 and a text such as 12 apps, range 0 to 2 is green at
            // 40 dp, index 2 is left unstyled, and range 3 to 7 is green at 24 dp.
            String number = getString(R.string.battery_done_summary, cleanedSize);
            SpannableString spannedString = new SpannableString(number);
            // Set size text style.
            spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_87)), 0, String.valueOf(cleanedSize).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_87)), String.valueOf(cleanedSize).length() + 1, number.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedString.setSpan(new AbsoluteSizeSpan(40, true), 0, String.valueOf(cleanedSize).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedString.setSpan(new AbsoluteSizeSpan(24, true), String.valueOf(cleanedSize).length()+1, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            saved.setText(spannedString);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        // The toolbar's up arrow finishes this screen and consumes the event; other items go to
        // the superclass.
        if (paramMenuItem.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(paramMenuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the handler callbacks cancels sparkles and the 2500 ms fade-out that have not
        // yet begun; animations already running are not stopped, and paused keeps a late fade-out
        // end from launching the next page.
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Hidden first so the icons do not show at rest before the posted slide-in begins.
        topLeftIcon.setVisibility(View.INVISIBLE);
        topRightIcon.setVisibility(View.INVISIBLE);

        // Deferred with post onto the UI queue; the sequence, including this event, runs again on
        // every resume, even after a pause.
        topLeftIcon.post(new Runnable() {
            @Override
            public void run() {
                EventTracker.logEvent("Battery_DoneAnimation_Viewed");
                // Fade in summary.
                ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                fadeInAnimator.setDuration(500);
                fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        float newValue = (Float) animation.getAnimatedValue();
                        summaryContainer.setAlpha(newValue);
                        summaryText.setAlpha(newValue);
                    }
                });
                fadeInAnimator.start();

                // Icon fade in animation.
                topLeftIcon.setVisibility(View.VISIBLE);
                topRightIcon.setVisibility(View.VISIBLE);
                // The icons slide up from 10 dp below their rest position while alpha goes 1 - v /
                // 10 dp: with 10 dp as 30 px, v 15 gives alpha 0.5 and v 0 gives 1.
                final int iconTranslationY = ScreenUtils.dpToPx(10);
                ValueAnimator fadeoutAnimator = ValueAnimator.ofFloat(iconTranslationY, 0.0f);
                fadeoutAnimator.setDuration(500);
                fadeoutAnimator.setInterpolator(new EaseInterpolator());
                fadeoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        float newValue = (Float) animation.getAnimatedValue();
                        topLeftIcon.setAlpha(1.0f - newValue / iconTranslationY);
                        topLeftIcon.setTranslationY(newValue);

                        topRightIcon.setAlpha(1.0f - newValue / iconTranslationY);
                        topRightIcon.setTranslationY(newValue);
                    }
                });
                fadeoutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Bottom image move up animation.
                        ObjectAnimator bottomImageAnimator = ObjectAnimator.ofFloat(bottomIcon, "translationY", ScreenUtils.dpToPx(20), -ScreenUtils.dpToPx(20));
                        // Starting when the icon slide-in ends, at about 500 ms, the bottom icon
                        // moves from 20 dp below to 20 dp above its layout position over 1800 ms
                        // and is visible only while this runs.
                        bottomImageAnimator.setDuration(1800);
                        bottomImageAnimator.setInterpolator(new LinearInterpolator());
                        bottomImageAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                bottomIcon.setVisibility(View.INVISIBLE);
                            }
                            @Override
                            public void onAnimationStart(final Animator animation) {
                                bottomIcon.setVisibility(View.VISIBLE);
                            }
                        });
                        bottomImageAnimator.start();
                    }
                });
                fadeoutAnimator.start();

                // Sparkle animation.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each sparkle fades in over 1050 ms and back out over 1050 ms through one
                        // REVERSE repeat, which matches its 2100 ms, 10 dp drift; the large,
                        // medium and small sparkles start at 150, 230 and 310 ms and peak at alpha
                        // 1, 0.6 and 0.4.
                        ObjectAnimator sparkleAnimator = ObjectAnimator.ofFloat(sparkleLarge, "alpha", 0.0f, 1.0f);
                        sparkleAnimator.setDuration(1050);
                        sparkleAnimator.setRepeatCount(1);
                        sparkleAnimator.setInterpolator(new EaseInterpolator());
                        sparkleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                        sparkleAnimator.start();
                        ObjectAnimator sparkleTranslationAnimator = ObjectAnimator.ofFloat(sparkleLarge, "translationY", 0, ScreenUtils.dpToPx(10));
                        sparkleTranslationAnimator.setDuration(2100);
                        sparkleTranslationAnimator.setInterpolator(new EaseInterpolator());
                        sparkleTranslationAnimator.start();
                    }
                }, 150);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same pattern as the large sparkle, 80 ms later and dimmer.
                        ObjectAnimator sparkleAnimator = ObjectAnimator.ofFloat(sparkleMedium, "alpha", 0.0f, 0.6f);
                        sparkleAnimator.setDuration(1050);
                        sparkleAnimator.setRepeatCount(1);
                        sparkleAnimator.setInterpolator(new EaseInterpolator());
                        sparkleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                        sparkleAnimator.start();
                        ObjectAnimator sparkleTranslationAnimator = ObjectAnimator.ofFloat(sparkleMedium, "translationY", 0, ScreenUtils.dpToPx(10));
                        sparkleTranslationAnimator.setDuration(2100);
                        sparkleTranslationAnimator.setInterpolator(new EaseInterpolator());
                        sparkleTranslationAnimator.start();
                    }
                }, 230);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Last sparkle, ending by about 2410 ms, before the fade-out starts.
                        ObjectAnimator sparkleAnimator = ObjectAnimator.ofFloat(sparkleSmall, "alpha", 0.0f, 0.4f);
                        sparkleAnimator.setDuration(1050);
                        sparkleAnimator.setRepeatCount(1);
                        sparkleAnimator.setInterpolator(new EaseInterpolator());
                        sparkleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                        sparkleAnimator.start();
                        ObjectAnimator sparkleTranslationAnimator = ObjectAnimator.ofFloat(sparkleSmall, "translationY", 0, ScreenUtils.dpToPx(10));
                        sparkleTranslationAnimator.setDuration(2100);
                        sparkleTranslationAnimator.setInterpolator(new EaseInterpolator());
                        sparkleTranslationAnimator.start();
                    }
                }, 310);

                // Fade out.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // At 2500 ms the top icons and the summary fade over 225 ms; the bottom
                        // icon, ending at about 2300 ms, is already hidden.
                        ObjectAnimator fadeoutTopLeftAnimator = ObjectAnimator.ofFloat(topLeftIcon, "alpha", 1.0f, 0.0f);
                        fadeoutTopLeftAnimator.setDuration(225);
                        fadeoutTopLeftAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                // Only the end of the top-left fade leads on; while paused nothing
                                // navigates, and the next onResume replays the sequence instead.
                                if (!paused) {
                                    String titleString = getString(R.string.battery_done_title_after);
                                    // The button label depends on whether any item was counted.
                                    String boostButtonText = cleanedSize == 0 ? getString(R.string.battery_done_button_empty) : getString(R.string.battery_done_button);
                                    // The promote page gets a source label and this page's title
                                    // strings; finish then removes this screen so going back skips
                                    // it.
                                    DonePageLauncher.startPromoteActivity(BatteryDoneActivity.this, "BatterySaver",
                                            getString(R.string.activity_title_title_battery), titleString, boostButtonText);
                                    finish();
                                }
                            }
                        });
                        fadeoutTopLeftAnimator.start();
                        ObjectAnimator fadeoutTopRightAnimator = ObjectAnimator.ofFloat(topRightIcon, "alpha", 1.0f, 0.0f);
                        fadeoutTopRightAnimator.setDuration(225);
                        fadeoutTopRightAnimator.start();

                        // Summary fade out animation.
                        ValueAnimator summaryFadeOut = ValueAnimator.ofFloat(1.0f, 0.0f);
                        summaryFadeOut.setDuration(225);
                        summaryFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(final ValueAnimator animation) {
                                summaryContainer.setAlpha((Float)animation.getAnimatedValue());
                                summaryText.setAlpha((Float)animation.getAnimatedValue());
                            }
                        });
                        summaryFadeOut.start();
                    }
                }, 2500);
            }
        });
    }
}
