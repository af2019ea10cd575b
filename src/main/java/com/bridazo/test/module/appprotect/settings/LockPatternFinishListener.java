/*
 * Checks a finished lock pattern against the stored pattern for IdentifyView. A match sets display
 * mode 2 and posts PatternSuccessRunnable after 200 ms. A mismatch, or a first argument below 4,
 * sets display mode 3 and shakes the title and subtitle.
 */
package com.bridazo.test.module.appprotect.settings;

import com.apps.power.clean.security.master.AppLockSettings;
import com.bridazo.test.module.appprotect.view.LockPatternView;

import android.view.animation.AnimationUtils;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.R;

final class LockPatternFinishListener implements LockPatternView.OnGestureFinishListener {
    final IdentifyView identifyView;

    LockPatternFinishListener(IdentifyView paramIdentifyView) {
        this.identifyView = paramIdentifyView;
    }

    public final void onGestureFinish(int paramInt, String paramString) {
        // A first argument below 4 is rejected without comparing. At 0 or less, only the mode is
        // set and nothing shakes.
        if (paramInt < 4) {
            this.identifyView.lockPatternView.setDisplayMode(3);
            if (paramInt <= 0) {
                return;
            }
            // The animation is created once and stored on the view, so later failures and
            // PinFinishListener reuse it.
            if (this.identifyView.shakeAnimation == null) {
                this.identifyView.shakeAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.ag);
                this.identifyView.shakeAnimation.setAnimationListener(new IdentifyShakeEndListener(this.identifyView));
            }
            this.identifyView.titleView.startAnimation(this.identifyView.shakeAnimation);
            this.identifyView.subtitleView.startAnimation(this.identifyView.shakeAnimation);
            return;
        }
        String str = AppLockSettings.getPatternPassword();
        if (paramString.equals(str)) {
            this.identifyView.lockPatternView.setDisplayMode(2);
            // The 200 ms delay keeps mode 2 on screen before success is handled.
            this.identifyView.handler.postDelayed(new PatternSuccessRunnable(this), 200L);
            return;
        }
        this.identifyView.lockPatternView.setDisplayMode(3);
        if (this.identifyView.shakeAnimation == null) {
            this.identifyView.shakeAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.ag);
            this.identifyView.shakeAnimation.setAnimationListener(new IdentifyShakeEndListener(this.identifyView));
        }
        this.identifyView.titleView.startAnimation(this.identifyView.shakeAnimation);
        this.identifyView.subtitleView.startAnimation(this.identifyView.shakeAnimation);
    }
}
