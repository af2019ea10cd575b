/*
 * Full-width overlay view that shows a looping bouncing, blinking icon and removes itself from the
 * window manager on dismiss. The animations are built once the icon has been laid out, and both
 * repeating animators are cancelled when the view leaves the window.
 */
package com.apps.power.clean.security.master;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class FloatingRateView extends RelativeLayout {
    private ObjectAnimator bounceAnimator;
    private ValueAnimator fadeAnimator;
    /**
     * The dialog adds this view through this window manager, and dismiss() removes it through the
     * same one.
     */
    WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService("window");
    ImageView icon;
    private static final int bounceDistance = AppUtils.dpToPx(39);

    FloatingRateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.floating_icon, this);
        icon = (ImageView) findViewById(R.id.floating_icon);
        // Starts the animators on the first layout pass, then unregisters so that later layouts do
        // not create duplicates; the API 16 split picks the listener-removal method that exists on
        // that release.
        icon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // The value runs from 0 to 1280 on each 1280 ms cycle and drives only alpha. It
                // rises over 0–160, where 80 gives 0.5, keeps its last set value through 160–1160,
                // and falls over 1160–1280, where 1220 gives 0.5.
                fadeAnimator = ValueAnimator.ofFloat(0, 1280);
                fadeAnimator.setDuration(1280);
                fadeAnimator.setRepeatCount(-1);
                fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        float time = (float) animation.getAnimatedValue();
                        if (time <= 160) {
                            icon.setAlpha(time / 160);
                        }
                        if (time > 1160) {
                            icon.setAlpha(1 - ((time - 1160) / 120));
                        }
                    }
                });
                // Moves the icon's absolute Y from bounceDistance down to 0 on every repeat.
                bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(icon, PropertyValuesHolder.ofFloat(Y, bounceDistance, 0));
                bounceAnimator.setRepeatCount(-1);
                bounceAnimator.setDuration(1280);
                bounceAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                bounceAnimator.start();
                fadeAnimator.start();
                if (Build.VERSION.SDK_INT >= 16) {
                    icon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                icon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    final void dismiss() {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        try {
            // A failed removal, such as when the view was never added, is only logged.
            windowManager.removeViewImmediate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator.removeAllUpdateListeners();
        }
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
    }
}
