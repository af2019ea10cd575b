/*
 * Full-screen cleaning animation. It inflates its layout and stores its child views in
 * package-visible fields, which the listener classes read and animate. The constructor fades in
 * view_fade once its posted runnable runs. The first layout of the header title then creates
 * fadeAnimator, which fades the glow in and hands off to FadeInEndListener, and each later stage
 * is started by the end of the stage before it. The back button only reports to the
 * OnFinishedListener, if one is set.
 */
package com.apps.power.clean.security.master;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CleanAnimationView extends RelativeLayout {
    /**
     * Read at the start of each chained animator callback. Once it is true, that callback returns
     * before starting the next stage, so the sequence stops at the end of its current step.
     */
    boolean destroyed = false;
    AppCompatImageView iconLeft;
    AppCompatImageView iconRight;
    AppCompatImageView glowView;
    AppCompatImageView dotLeft;
    AppCompatImageView dotRight;
    View broomView;
    View sparkView;
    View ringView;
    View anchorView;
    View headerView;
    View overlayView;
    View footerView;
    /**
     * Loaded once here as a one-shot drawable. SlideOutEndListener attaches this same instance to
     * glowView, and DrawableStartListener restarts it, so both must use this field rather than a
     * freshly loaded drawable.
     */
    AnimationDrawable backgroundAnimation;
    private OnFinishedListener onFinishedListener;
    ImageView shadow;
    /**
     * Null until the title's first layout. FinalFadeListener restarts it to loop the whole
     * sequence, so it is null-checked there.
     */
    ObjectAnimator fadeAnimator;

    public CleanAnimationView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_animation_clean, this);

        this.iconLeft = (AppCompatImageView) findViewById(R.id.iv_icon_left);
        this.iconRight = (AppCompatImageView) findViewById(R.id.iv_icon_right);
        this.glowView = (AppCompatImageView) findViewById(R.id.iv_glow);
        this.dotLeft = (AppCompatImageView) findViewById(R.id.iv_dot_left);
        this.dotRight = (AppCompatImageView) findViewById(R.id.iv_dot_right);
        this.shadow = (ImageView) findViewById(R.id.iv_shadow);
        this.broomView = findViewById(R.id.iv_broom);
        this.sparkView = findViewById(R.id.iv_spark);
        this.ringView = findViewById(R.id.iv_ring);
        this.anchorView = findViewById(R.id.anchor);
        this.headerView = findViewById(R.id.header);
        this.overlayView = findViewById(R.id.overlay);
        // Returning true consumes each touch on the overlay, so the touch never reaches the views
        // beneath it.
        this.overlayView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.footerView = findViewById(R.id.footer);

        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the back button does nothing.
                if (onFinishedListener != null) {
                    onFinishedListener.onFinished();
                }
            }
        });

        // The cast requires the resource to be an animation-list. With one-shot set, the frames
        // stop on the last one instead of looping.
        this.backgroundAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.background_animation_clean);
        backgroundAnimation.setOneShot(true);
        final View fadeView = findViewById(R.id.view_fade);
        // Posting defers the 350 ms fade-in until the view's message queue runs it, rather than
        // starting it inside the constructor.
        fadeView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(fadeView, "alpha", new float[]{0.0F, 1.0F});
                animator.setDuration(350);
                animator.start();
            }
        });

        final TextView titleView = (TextView) findViewById(R.id.tv_header_title);
        // Fires once the title has been laid out, so view positions read later in the chain are
        // measured values. It removes itself on the first call, so later layout passes do not
        // start the sequence again.
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
            //Fade in the glow view
            fadeAnimator = ObjectAnimator.ofFloat(CleanAnimationView.this.glowView, "alpha", new float[]{0.0F, 1.0F});
            fadeAnimator.setDuration(200);
            // The glow waits 500 ms, then fades over 200 ms. FadeInEndListener starts the next
            // stage when this fade ends.
            fadeAnimator.setStartDelay(500);
            fadeAnimator.addListener(new FadeInEndListener(CleanAnimationView.this));
            fadeAnimator.start();
              // removeOnGlobalLayoutListener only exists from API 16, so older releases need the
              // older method name.
              if (Build.VERSION.SDK_INT >= 16) {
                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
              } else {
                titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
              }

            }
        });

        titleView.setText(R.string.clean_animation_title);
    }

    /**
     * Looks up the description view on each call instead of keeping it in a field.
     */
    public final void setDescription(String text) {
        ((TextView) findViewById(R.id.tv_header_description)).setText(text);
    }

    public final void setOnFinishedListener(OnFinishedListener listener) {
        this.onFinishedListener = listener;
    }

    /**
     * Callback for the back button. Its only shown caller is the click handler in the constructor.
     */
    interface OnFinishedListener {
        void onFinished();
    }
}
