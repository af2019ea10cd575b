package com.bridazo.test.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Holds a Lottie animation (a JSON file in assets or a raw resource). No Lottie renderer is part
 * of the build, so the view shows its image and play() runs a short pulse in place of the
 * animation.
 */
public class LottieView extends AppCompatImageView {
    private String lottiePath;
    private int lottieRawRes;

    public LottieView(Context context) {
        super(context);
    }

    public LottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLottiePath(String path) {
        this.lottiePath = path;
    }

    public void setLottieRawRes(int rawRes) {
        this.lottieRawRes = rawRes;
    }

    public void playAnimation() {
        ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 0.8f, 1.0f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 0.8f, 1.0f),
                PropertyValuesHolder.ofFloat(ALPHA, 0.0f, 1.0f)).setDuration(400).start();
    }

    public void play() {
        playAnimation();
    }
}
