/*
 * Plays a looping guide animation inside an inflated overlay layout. A hand fades in, then a glow
 * view fades in and sweeps sideways with the left icon and a pulse view while both icons are
 * tinted. The glow then fades out and the cycle starts again. The constructor builds the intro
 * fade once the first layout pass has sized the icons. The intro's start resets every view and its
 * end hands off to startSweepAnimation, whose end chain restarts the same intro animator, with the
 * dismissed flag checked at each hand-off so the loop carries on only while it is false.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class GuideAnimationView extends RelativeLayout {
    /**
     * Frame animation used as the glow view's background; it is set one-shot so each sweep plays
     * the frames through once.
     */
    AnimationDrawable spinnerFrames;
    AppCompatImageView rightIcon;
    AppCompatImageView leftIcon;
    AppCompatImageView glowView;
    /**
     * Intro fade shared between the constructor and the sweep's end chain, which restarts this
     * same instance to keep the loop going.
     */
    ObjectAnimator introAnimator;
    ImageView pulseView;
    /**
     * Checked before each stage of the loop starts the next one; while it stays false the cycle
     * repeats indefinitely.
     */
    boolean dismissed = false;

    public GuideAnimationView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_accessibility_overlay, this);

        leftIcon = findViewById(R.id.overlay_left_icon);
        rightIcon = findViewById(R.id.overlay_right_icon);
        glowView = findViewById(R.id.overlay_glow_view);
        pulseView = findViewById(R.id.pulse_view);

        // The cast requires this resource to inflate as an AnimationDrawable, otherwise a
        // ClassCastException ends the constructor.
        spinnerFrames = (AnimationDrawable) getResources().getDrawable(R.drawable.overlay_glow_spinning_drawable);
        glowView.setBackgroundDrawable(spinnerFrames);
        spinnerFrames.setOneShot(true);
        final View hand = findViewById(R.id.guide_hand_view);
        // Posting defers the hand fade-in until the view is attached and its current work on the
        // UI thread is done.
        hand.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator showHand = ObjectAnimator.ofFloat(hand, "alpha", 0, 1.0f);
                showHand.setDuration(350);
                showHand.start();
            }
        });

        // Waits for the first layout so the icons have real widths, and removes itself at the end
        // so the intro is built and started only once here.
        leftIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                introAnimator = ObjectAnimator.ofFloat(glowView, "alpha", 0.0f, 1.0f);
                introAnimator.setDuration(240);
                // The fade waits 840 ms and runs 240 ms; each restart waits the same delay again,
                // so one full cycle is 840 + 240 + 120 + 840 + 280 = 2320 ms.
                introAnimator.setStartDelay(240 + 600);
                introAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!dismissed) {
                            startSweepAnimation();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Runs each time the intro starts, returning the glow, pulse and left icon
                        // to their untranslated positions and both icons to untinted images.
                        resetViews();
                    }
                });
                introAnimator.start();

                // removeOnGlobalLayoutListener exists from API 16; older releases only offer the
                // removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    leftIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    leftIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        final TextView guideTitle = findViewById(R.id.overlay_guide_title);
        guideTitle.setText(R.string.overlay_turn_on_accessibility);

    }

    private void resetViews() {
        glowView.setTranslationX(0);
        pulseView.setAlpha(0f);
        pulseView.setTranslationX(0);

        leftIcon.setTranslationX(0);
        // Fresh drawables replace the tinted instances the sweep installed, which drops their
        // color filters.
        leftIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_guide_a, null));
        leftIcon.invalidate();

        rightIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_guide_b, null));
        rightIcon.invalidate();
    }

    // Slides the glow and icons across while tinting both icons, then fades the glow out and restarts the intro.
    private void startSweepAnimation() {
        final VectorDrawableCompat leftDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_guide_a, null);
        final VectorDrawableCompat rightDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_guide_b, null);
        // The cast applies to getDimension before the negation, so this is half the right icon's
        // width minus the dimension, e.g. a 96 px icon and a 16 px dimension give 48 - 16 = 32 px.
        int offset = rightIcon.getWidth() / 2 + (int) getResources().getDimension(R.dimen.guide_sweep_offset) * -1;

        ObjectAnimator glowMove = ObjectAnimator.ofFloat(glowView, "translationX", 0.0f, offset);
        glowMove.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // AnimationDrawable.start does nothing while the animation is already running, so
                // stopping first makes every sweep replay the frames from the first one.
                if (spinnerFrames.isRunning()) {
                    spinnerFrames.stop();
                }
                spinnerFrames.start();
            }
        });
        glowMove.setInterpolator(new SmoothInterpolator());

        ObjectAnimator leftMove = ObjectAnimator.ofFloat(leftIcon, "translationX", 0.0f, offset);
        leftMove.setInterpolator(new SmoothInterpolator());

        ObjectAnimator pulseMove = ObjectAnimator.ofFloat(pulseView, "translationX", 0.0f, offset);
        pulseMove.setInterpolator(new SmoothInterpolator());

        PropertyValuesHolder pulseAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 0.7f);
        ObjectAnimator pulseFade = ObjectAnimator.ofPropertyValuesHolder(pulseView, pulseAlpha);

        // ArgbEvaluator blends the two colors channel by channel; each update reapplies the filter
        // with SRC_ATOP, which tints only the icon's drawn pixels.
        ValueAnimator leftTint = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.guide_left_start),
                getResources().getColor(R.color.guide_left_end));
        leftTint.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // VectorDrawableCompat.create can return null; then the icon keeps its current
                // image and is only redrawn.
                if (leftDrawable != null) {
                    leftDrawable.setColorFilter((Integer) animation.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
                    leftIcon.setImageDrawable(leftDrawable);
                }
                leftIcon.invalidate();
            }
        });
        leftTint.setInterpolator(new DecelerateInterpolator(1.5f));

        ValueAnimator rightTint = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.guide_right_start),
                getResources().getColor(R.color.guide_right_end));
        rightTint.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rightDrawable != null) {
                    rightDrawable.setColorFilter((Integer) animation.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
                    rightIcon.setImageDrawable(rightDrawable);
                }
                rightIcon.invalidate();
            }
        });
        rightTint.setInterpolator(new DecelerateInterpolator(1.5f));

        AnimatorSet sweepSet = new AnimatorSet();
        sweepSet.playTogether(glowMove, leftMove, pulseMove, pulseFade, leftTint, rightTint);
        // The set's duration overrides each child's, so all six animations move in step for 840 ms
        // after a 120 ms delay.
        sweepSet.setDuration(840);
        sweepSet.setStartDelay(120);
        sweepSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!dismissed) {
                    // Fades the glow out over 280 ms before the intro is restarted, and only if
                    // dismissed is still false.
                    ObjectAnimator glowFadeOut = ObjectAnimator.ofFloat(glowView, "alpha", 1.0f, 0.0f);
                    glowFadeOut.setDuration(280);
                    glowFadeOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!dismissed) {
                                // Restarts the same animator, so its reset-on-start listener and
                                // 840 ms delay apply again.
                                introAnimator.start();
                            }
                        }
                    });
                    glowFadeOut.start();
                }
            }
        });
        sweepSet.start();
    }

    /**
     * Replaces the text of the overlay_guide_desc view in the inflated layout.
     */
    public void setDescription(String description) {
        ((TextView) findViewById(R.id.overlay_guide_desc)).setText(description);
    }
}
