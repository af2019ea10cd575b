/*
 * Builds a self-contained promo view that inflates its own content, fades the content container in
 * once, and then runs a repeating icon animation until the shared cancelled flag is set. The
 * repeat is a chain of listeners. A delayed fade-in of the center icon resets every icon when it
 * starts. When it ends, it builds a parallel set that slides the center, left and shield icons
 * sideways, fades the shield in and tints the two side icons. That set's end starts a fade-out,
 * and the fade-out's end restarts the same fade-in animator. Each step that starts the next one
 * checks cancelled first, so setting it stops the cycle at the next step boundary.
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

public final class AnimatedPromoLayout extends RelativeLayout {

    /**
     * Created once on first layout and reused as the head of every cycle; the fade-out's end
     * callback calls start() on this same instance, so replacing it would break the loop.
     */
    ObjectAnimator fadeInAnimator;

    /**
     * Nothing in this class sets it; because it is only read before starting the next stage,
     * setting it from outside ends the loop after the stage currently running rather than
     * immediately.
     */
    boolean cancelled = false;

    AppCompatImageView leftIcon, rightIcon, centerIcon;

    ImageView shieldIcon;

    /**
     * One-shot frame animation used as the center icon's background; it plays once per sweep and
     * is restarted whenever the center icon starts sliding.
     */
    AnimationDrawable scanAnimation;

    public AnimatedPromoLayout(Context context) {
        super(context);

        // Captured so the anonymous listeners below can read the cancelled field through a named
        // reference.
        AnimatedPromoLayout layout = this;

        LayoutInflater.from(context).inflate(R.layout.layout_animated_booster_promo_content, this);

        leftIcon = findViewById(R.id.instant_icon1);

        rightIcon = findViewById(R.id.instant_icon3);

        centerIcon = findViewById(R.id.animated_promoted_icon);

        shieldIcon = findViewById(R.id.instant_icon2);

        // With setOneShot(true) the frames play once and stop on the last frame, which is why the
        // sweep's start callback stops and restarts it instead of relying on looping.
        scanAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.ic_animation_scanning);
        centerIcon.setBackgroundDrawable(scanAnimation);
        scanAnimation.setOneShot(true);

        View contentView = findViewById(R.id.boost_content_container);
        // Posting to the container's queue defers the 350 ms fade-in until the view can run it,
        // rather than starting it inside the constructor.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
                animator.setDuration(350);
                animator.start();
            }
        });

        // Loop: fade in the center icon, sweep the icons, fade it out and start over
        leftIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Waiting for layout means rightIcon.getWidth() returns a real width when the sweep
            // distance is computed later; the listener removes itself at the end so the loop is
            // built only once.
            @Override
            public void onGlobalLayout() {
                fadeInAnimator = ObjectAnimator.ofFloat(centerIcon, "alpha", 0f, 1f);
                fadeInAnimator.setDuration(240);
                // Timing of one pass: 840 ms delay, 240 ms fade-in, then the set's 120 ms delay
                // and 840 ms run, then a 280 ms fade-out, so a cycle takes about 840 + 240 + 120 +
                // 840 + 280 = 2320 ms.
                fadeInAnimator.setStartDelay(840);
                fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!layout.cancelled) {
                            final VectorDrawableCompat leftDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_blue_left_sweep, null);
                            final VectorDrawableCompat rightDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_green_sweep_rightside, null);

                            // Sweep distance shared by the three sliding icons: half the right
                            // icon's width minus the center margin, since "+ - 1 *" just negates
                            // the dimension. For example a 96 px icon with a 20.6 px margin gives
                            // 48 - 20 = 28 px, as the cast truncates the margin before
                            // subtracting.
                            int instantIconTransX = rightIcon.getWidth() / 2 + - 1 * (int) getResources().getDimension(R.dimen.instant_icon_margin_center);
                            final ObjectAnimator sweepIconAnimator5 = ObjectAnimator.ofFloat(centerIcon, "translationX", 0, instantIconTransX);
                            sweepIconAnimator5.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    if (!layout.cancelled) {
                                        if (scanAnimation.isRunning()) {
                                            scanAnimation.stop();
                                        }
                                        scanAnimation.start();
                                    }
                                }
                            });
                            sweepIconAnimator5.setInterpolator(new EaseInterpolator());

                            final ObjectAnimator sweepIconAnimator1 = ObjectAnimator.ofFloat(leftIcon, "translationX", 0, instantIconTransX);
                            sweepIconAnimator1.setInterpolator(new EaseInterpolator());
                            final ObjectAnimator sweepIconAnimator2 = ObjectAnimator.ofFloat(shieldIcon, "translationX", 0, instantIconTransX);
                            sweepIconAnimator2.setInterpolator(new EaseInterpolator());

                            // The shield fades only to 0.7 opacity; the cycle's start callback
                            // puts it back to 0 each time.
                            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 0f, 0.7f);
                            final ObjectAnimator shieldIconFadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(shieldIcon, holder);

                            // ArgbEvaluator blends each ARGB channel separately between the begin
                            // and end colors; the SRC_ATOP filter applied below tints only the
                            // drawable's drawn pixels.
                            final ValueAnimator colorBeginAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                                    getResources().getColor(R.color.promotion_left_icon_color_begin),
                                    getResources().getColor(R.color.promotion_left_icon_color_end));
                            colorBeginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // VectorDrawableCompat.create returns null when the resource
                                    // can't be inflated; then only the invalidate runs and the
                                    // icon keeps its current image.
                                    if (leftDrawable != null) {
                                        leftDrawable.setColorFilter((Integer) animation.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
                                        leftIcon.setImageDrawable(leftDrawable);
                                    }
                                    leftIcon.invalidate();
                                }
                            });
                            colorBeginAnimator.setInterpolator(new DecelerateInterpolator(1.5f));

                            final ValueAnimator colorEndAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                                    getResources().getColor(R.color.promotion_right_icon_color_begin),
                                    getResources().getColor(R.color.promotion_right_icon_color_end));
                            colorEndAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (rightDrawable != null) {
                                        rightDrawable.setColorFilter((Integer) animation.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
                                        rightIcon.setImageDrawable(rightDrawable);
                                    }
                                    rightIcon.invalidate();
                                }
                            });
                            colorEndAnimator.setInterpolator(new DecelerateInterpolator(1.5f));

                            // setDuration on the set overrides each child's own duration, so all
                            // six animators run together for 840 ms, each keeping its own
                            // interpolator.
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(sweepIconAnimator5, sweepIconAnimator1, sweepIconAnimator2, shieldIconFadeInAnimator, colorBeginAnimator, colorEndAnimator);
                            animatorSet.setDuration(840);
                            animatorSet.setStartDelay(120);
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (!layout.cancelled) {
                                        // The fade-out is created fresh each cycle, while its end
                                        // callback restarts the shared fadeInAnimator to begin the
                                        // next pass.
                                        final ObjectAnimator boosterIconFadeOutAnimator = ObjectAnimator.ofFloat(centerIcon, "alpha", 1f, 0f);
                                        boosterIconFadeOutAnimator.setDuration(280);
                                        boosterIconFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                if (!layout.cancelled) {
                                                    fadeInAnimator.start();
                                                }
                                            }
                                        });
                                        boosterIconFadeOutAnimator.start();
                                    }
                                }
                            });
                            animatorSet.start();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        centerIcon.setTranslationX(0);
                        shieldIcon.setAlpha(0f);
                        shieldIcon.setTranslationX(0);
                        leftIcon.setTranslationX(0);
                        leftIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_blue_left_sweep, null));
                        leftIcon.invalidate();
                        rightIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_green_sweep_rightside, null));
                        rightIcon.invalidate();
                    }
                });
                fadeInAnimator.start();

                // removeOnGlobalLayoutListener exists from API 16; older versions need the
                // deprecated removeGlobalOnLayoutListener. Removing it here keeps later layout
                // passes from starting a second, overlapping loop.
                if (Build.VERSION.SDK_INT >= 16) {
                    leftIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    leftIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        TextView textView = findViewById(R.id.boost_content_title);
        textView.setText(R.string.instant_boost_floating_window_title_text_instant_boost);
    }

    /**
     * The view is inflated in the constructor, so this can be called any time after construction;
     * only the body text changes, the title stays fixed.
     */
    public final void setDescription(String description) {
        ((TextView) findViewById(R.id.boost_content_text)).setText(description);
    }
}
