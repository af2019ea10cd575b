package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Two-step intro of the disguise guide: the background comes in, the icons appear, then they go
 * again and the steps are reported finished.
 */
public class DisguisedGuideTwoStepView extends FrameLayout {
    public interface StepViewListener {
        void onBackgroundShow();

        void onIconsShow();

        void onIconsHide();

        void onStepsFinished();
    }

    private StepViewListener stepViewListener;
    private boolean started;

    public DisguisedGuideTwoStepView(Context context) {
        super(context);
    }

    public DisguisedGuideTwoStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStepViewListener(StepViewListener listener) {
        stepViewListener = listener;
        if (!started && listener != null) {
            started = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (stepViewListener != null) {
                        stepViewListener.onBackgroundShow();
                    }
                }
            }, 300);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (stepViewListener != null) {
                        stepViewListener.onIconsShow();
                    }
                }
            }, 900);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (stepViewListener != null) {
                        stepViewListener.onIconsHide();
                    }
                }
            }, 2400);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (stepViewListener != null) {
                        stepViewListener.onStepsFinished();
                    }
                }
            }, 2700);
        }
    }
}
