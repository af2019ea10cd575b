/*
 * Shows the scan result with a timed chain of animations and then hands over to a done page before
 * closing. The chain runs as follows: fade in, then orbit, firework and bounce together, then a
 * pause and a fade out. virusType, read from the intent, picks the security wording or the
 * scan-file wording for both the toolbar and the done page. Two flags, animationDone and resumed,
 * make finishWithResult run when the last of two things happens: the fade-out ending or the
 * activity being in the foreground.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.bridazo.test.module.security.view.SecurityShieldView;
import com.bridazo.test.view.LottieView;

public class SecurityResultActivity extends BaseActivity2 {
    private Toolbar toolbar;
    /**
     * 0, the default when the extra is absent, means security wording; any other value selects the
     * scan-file wording.
     */
    private int virusType;

    SecurityShieldView shieldView;
    View contentView;
    TextView titleText;
    TextView subtitleText;
    LottieView lottieView;

    /**
     * Set once, when the exit fade ends; onResume reads it to finish a sequence that completed
     * while paused.
     */
    boolean animationDone;
    /**
     * True between onResume and onPause; checked when the exit fade ends so the done page only
     * launches from the foreground.
     */
    boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_result);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(2131099788));
        virusType = getIntent().getIntExtra("EXTRA_KEY_VIRUS_TYPE", 0);
        if (virusType == 0) {
            toolbar.setTitle(getString(R.string.title_security_activity));
        } else {
            toolbar.setTitle(getString(R.string.ad_optimize_description));
        }
        Drawable toolbarIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_back_arrow2, null);
        toolbarIcon.setColorFilter(getResources().getColor(2131099784), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(toolbarIcon);
        setSupportActionBar(toolbar);
        // The up arrow produces android.R.id.home, which onOptionsItemSelected answers by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lottieView = findViewById(R.id.lottie);
        // Loaded here but not played until the entrance animation ends.
        lottieView.setLottieRawRes(R.raw.firework);
        shieldView = findViewById(R.id.security_shield_view);
        contentView = findViewById(R.id.content);
        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.subtitle);

        // Timeline, ignoring scheduling lag: 500 ms post and 500 ms start delay, then a 300 ms
        // entrance ending at 1300 ms, and a 300 ms bounce ending at 1600 ms. After that comes a
        // 1200 ms post, a 900 ms start delay and a 225 ms exit, so animationDone is set at about
        // 3925 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ValueAnimator vaEntrance = ValueAnimator.ofFloat(0f, 1f);
                vaEntrance.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = animation.getAnimatedFraction();
                        shieldView.setAlpha(fraction);
                        // The shield slides up as it fades in; at fraction 0.5 it sits 25 px below
                        // its resting place, and at 1 it is at 0.
                        shieldView.setTranslationY(50f * (1 - fraction));
                        contentView.setAlpha(fraction);
                        titleText.setAlpha(fraction);
                        // lottieView is not faded in here; it is faded out only by the exit
                        // animator.
                        subtitleText.setAlpha(fraction);
                    }
                });
                vaEntrance.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Effects are switched on at the moment the orbit animator starts, after
                        // the shield is fully shown.
                        shieldView.drawEffects = true;
                        ValueAnimator vaDrawOrbit = ValueAnimator.ofFloat(0f, 1f);
                        vaDrawOrbit.setDuration(800);
                        vaDrawOrbit.setInterpolator(new LinearInterpolator());
                        vaDrawOrbit.addUpdateListener(new SecurityShieldView.OrbitAnimatorUpdateListener(shieldView));
                        vaDrawOrbit.start();


                        lottieView.playAnimation();


                        // Keyframes 0, -10, 0 over 300 ms with a linear interpolator lift the
                        // shield 10 px during the first 150 ms and return it during the next 150
                        // ms.
                        ValueAnimator vaTrans = ValueAnimator.ofFloat(0, -10, 0);
                        vaTrans.setDuration(300);
                        vaTrans.setInterpolator(new LinearInterpolator());
                        vaTrans.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // The cast holds because the animator was built with ofFloat.
                                shieldView.setTranslationY((Float) animation.getAnimatedValue());
                            }
                        });
                        vaTrans.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The exit is timed from the end of the bounce, not from the orbit
                                // or the firework.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ValueAnimator vaExit = ValueAnimator.ofFloat(0f, 1f);
                                        vaExit.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                float fraction = animation.getAnimatedFraction();
                                                // Opacity runs the other way here; at fraction 0.25
                                                // each view is at alpha 0.75.
                                                shieldView.setAlpha(1 - fraction);
                                                contentView.setAlpha(1 - fraction);
                                                titleText.setAlpha(1 - fraction);
                                                subtitleText.setAlpha(1 - fraction);
                                                lottieView.setAlpha(1 - fraction);
                                            }
                                        });
                                        vaExit.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                animationDone = true;
                                                // When paused at this point, finishing waits for the
                                                // next onResume, which sees animationDone set.
                                                if (resumed) {
                                                    finishWithResult();
                                                }
                                            }
                                        });
                                        vaExit.setStartDelay(900);
                                        vaExit.setDuration(225).start();
                                    }
                                }, 1200);
                            }
                        });
                        vaTrans.start();
                    }
                });
                vaEntrance.setDuration(300);
                vaEntrance.setStartDelay(500);
                vaEntrance.start();

            }
        }, 500);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home case finishes and then still falls through to the superclass result.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Covers the case where the exit fade ended while the activity was in the background.
        if (animationDone) {
            finishWithResult();
        }
    }

    final void finishWithResult() {
        // The tag and title follow the toolbar choice in onCreate, "Security" for 0 and "ScanFile"
        // for anything else, while the button and share text are the same in both.
        if (virusType == 0) {
            DonePageLauncher.startPromoteActivity(this, "Security", getString(R.string.title_security_activity), getString(R.string.ok), getString(R.string.clean_enhancer_post_security_share_content));
        } else {
            DonePageLauncher.startPromoteActivity(this, "ScanFile", getString(R.string.ad_optimize_description), getString(R.string.ok), getString(R.string.clean_enhancer_post_security_share_content));
        }
        // Finished after launching, so going back from the done page does not return to this
        // result screen.
        finish();
        overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
    }
}
