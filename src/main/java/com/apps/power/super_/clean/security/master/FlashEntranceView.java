/*
 * Animates the page opening with a shrinking flash circle while the label fades and rises into
 * place. startEntranceAnimation must come first: when the circle reports its end, a show step is
 * stored in pendingAction and onEntranceReady fires. showEntrance, called by the listener or
 * through runPendingAction, slides the label container down once and fires onEntranceShown as that
 * slide starts. After stop, the show step and both animations do nothing, and the callbacks skip
 * the listener.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.EaseInterpolator;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridazo.test.module.donepage.view.FlashCircleView;
import com.bridazo.test.module.donepage.view.FlashCircleRadiusListener;
import com.bridazo.test.module.donepage.view.FlashCircleEndListener;

public final class FlashEntranceView extends FrameLayout implements EntranceView {

    /**
     * Circle drawn over the label during the opening; hidden once its animation ends.
     */
    private FlashCircleView flashCircle;

    private TextView titleView;
    private TextView subtitleView;
    private View labelContainer;

    /**
     * Holds the show step between the ready callback and the first showEntrance; cleared whenever
     * the entrance starts.
     */
    private Runnable pendingAction;
    private EntranceListener listener;

    private boolean stopped;
    /**
     * Guards showEntrance so repeated calls from the listener and runPendingAction produce a
     * single slide.
     */
    private boolean entranceStarted;

    public FlashEntranceView(final Context context) {
        super(context);
        // Inflates into this FrameLayout itself, so the lookups below find its children.
        View.inflate(context, 2131493322, this);

        titleView = (TextView) findViewById(2131363216);
        subtitleView = (TextView) findViewById(2131363215);
        labelContainer = findViewById(2131363214);
        flashCircle = (FlashCircleView) findViewById(2131363210);
    }

    @Override
    public final void setEntranceListener(final EntranceListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setLabelSubtitle(final CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public final void setLabelTitle(final CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Only sets the flag; animators already running keep going, but their callbacks check it.
     */
    @Override
    public final void stop() {
        stopped = true;
    }

    @Override public final void showEntrance() {
        if (!this.stopped && !this.entranceStarted) {
            entranceStarted = true;
            // Clearing the stored step stops runPendingAction from trying to show a second time.
            this.pendingAction = null;

            // The slide distance is the difference of two dimension resources, so it is positive
            // or negative depending on which is larger.
            int endPos = getResources().getDimensionPixelSize(2131165635) - getResources().getDimensionPixelSize(2131165637);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.labelContainer, "translationY",  0,  endPos);
            animator.setInterpolator(new EaseInterpolator());
            animator.setDuration(480).setStartDelay(120);
            // onEntranceShown fires when the slide starts rather than when it ends, so the ad
            // starts alongside the motion.
            animator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    if (!stopped && listener != null) {
                        listener.onEntranceShown();
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * Runs the stored step at most once, because it is cleared right after; showEntrance itself
     * also checks stopped.
     */
    @Override public final void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    @Override public final void startEntranceAnimation() {
        if (!this.stopped) {
            // The label container rises 50 px to its resting place while fading from 0 to 1, both
            // over 600 ms after a 600 ms delay.
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(this.labelContainer, "translationY", 50, 0);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this.labelContainer, "alpha", 0, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(600).playTogether(alphaAnim, translateAnim);
            animatorSet.setStartDelay(600);
            animatorSet.start();
            // The circle gets the same 600 ms delay, so the label and circle animations start
            // together.
            this.flashCircle.setAnimDelay(600);
            this.flashCircle.setAnimationListener(new FlashCircleView.AnimationListener() {
                public final void onAnimationEnd() {
                    // The circle is hidden before the stopped check, so it disappears even after
                    // stop.
                    flashCircle.setVisibility(GONE);
                    if (!stopped) {
                        // The show step is stored before onEntranceReady so a listener that defers
                        // showing can still trigger it later through runPendingAction.
                        pendingAction = new Runnable() {
                            public void run() {
                                showEntrance();
                            }
                        };
                        if (listener != null) {
                            listener.onEntranceReady();
                        }
                    }
                }
            });

            // Shrinks the flash circle after its delay
            FlashCircleView flashCircleView = flashCircle;
            // Keyframes 60, 60, 60, 0 are spaced evenly, so the radius holds at 60 for the first
            // two thirds of the interpolated progress, then drops to 0 in the last third of the
            // 750 ms run.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{60.0f, 60.0f, 60.0f, 0f});
            // The delay is read back from the circle's animDelay field after setAnimDelay(600)
            // above.
            valueAnimator.setStartDelay(flashCircleView.animDelay);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // The update listener passes each animated radius to the circle, and the end listener
            // tells the circle the shrink is over.
            valueAnimator.addUpdateListener(new FlashCircleRadiusListener(flashCircleView));
            valueAnimator.addListener(new FlashCircleEndListener(flashCircleView));
            valueAnimator.setDuration(750L).start();
        }
    }

    @Override
    public final View getEntranceView() {
        return this;
    }

    public final View getLabelContainerView() {
        return this.labelContainer;
    }

    @Override
    public final View getLabelSubtitleView() {
        return this.subtitleView;
    }

    @Override
    public final View getLabelTitleView() {
        return this.titleView;
    }
}
