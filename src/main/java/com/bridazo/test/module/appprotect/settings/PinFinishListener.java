/*
 * Compares an entered PIN with the stored PIN for IdentifyView. A match sets indicator state 2 and
 * posts PinSuccessRunnable after 200 ms. A mismatch sets state 3 and shakes the title and
 * subtitle.
 */
package com.bridazo.test.module.appprotect.settings;

import com.apps.power.clean.security.master.AppLockSettings;
import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.R;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;

import android.view.animation.AnimationUtils;

final class PinFinishListener implements PINIndicatorView.OnPINFinishedListener {
    final IdentifyView identifyView;

    PinFinishListener(IdentifyView paramIdentifyView) {
        this.identifyView = paramIdentifyView;
    }

    public final void onPINFinished(String paramString) {
        // Exact string comparison. paramString must not be null, while the stored PIN may be.
        if (paramString.equals(AppLockSettings.getPinPassword())) {
            this.identifyView.pinIndicatorView.setIndicatorState(2);
            this.identifyView.handler.postDelayed(new PinSuccessRunnable(this), 200L);
            return;
        }
        this.identifyView.pinIndicatorView.setIndicatorState(3);
        // Shares the lazily loaded shake animation and its end listener with the pattern path.
        if (this.identifyView.shakeAnimation == null) {
            this.identifyView.shakeAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.ag);
            this.identifyView.shakeAnimation.setAnimationListener(new IdentifyShakeEndListener(this.identifyView));
        }
        this.identifyView.titleView.startAnimation(this.identifyView.shakeAnimation);
        this.identifyView.subtitleView.startAnimation(this.identifyView.shakeAnimation);
    }
}
