package com.bridazo.test.module.appprotect.settings;

import android.view.animation.Animation;

/**
 * After the wrong-input shake, the typed digits and the drawn pattern are cleared.
 */
final class IdentifyShakeEndListener implements Animation.AnimationListener {
    final IdentifyView identifyView;

    IdentifyShakeEndListener(IdentifyView identifyView) {
        this.identifyView = identifyView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        identifyView.pinIndicatorView.reset();
        identifyView.lockPatternView.clearPattern();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
