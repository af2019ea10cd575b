/*
 * Checks a finished PIN against the stored PIN and drives the shared LockAppView. A match sets
 * indicator state 2, logs success and, after 200 ms, notifies unlock and clears the indicator. A
 * mismatch sets indicator state 3, shakes the visible content, counts the failure toward an
 * intruder photo and logs the failure.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.AppLockSettings;
import com.apps.power.clean.security.master.R;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;

public final class PinUnlockListener implements PINIndicatorView.OnPINFinishedListener {

    final LockAppView lockAppView;

    public PinUnlockListener(LockAppView view) {

        lockAppView = view;
    }

    @Override
    public final void onPINFinished(final String pin) {
        // A stored PIN of null never equals the entered one, so every attempt then fails.
        if (pin.equals(AppLockSettings.getPinPassword())) {
            lockAppView.pinIndicator.setIndicatorState(2);
            lockAppView.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    lockAppView.notifyUnlock();
                    // The indicator is reset only after the unlock notification, so the success
                    // state stays visible for the 200 ms and the indicator is empty for the next
                    // entry.
                    lockAppView.pinIndicator.reset();
                }
            }, 200);

            lockAppView.setUnlockFlurry(true);
        } else {
            lockAppView.pinIndicator.setIndicatorState(3);
            // This is the same animation instance the pattern listener uses, created by whichever
            // listener fails first.
            if (lockAppView.slideAnimation == null) {
                lockAppView.slideAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.nshake);
                lockAppView.slideAnimation.setAnimationListener(new LockAppView.LockScreenErrorAnimationListener(lockAppView));
            }
            if (lockAppView.panelArea.getAdsPagerCurrentItem() == 0) {
                lockAppView.panelArea.animateViews(lockAppView.slideAnimation);
            } else {
                lockAppView.contentContainer.startAnimation(lockAppView.slideAnimation);
                lockAppView.secondaryContainer.startAnimation(lockAppView.slideAnimation);
            }
            if (AppLockSettings.isIntruderSelfieEnabled()) {
                lockAppView.failedAttempts++;
                // The == comparison fires once: with the attempts setting at 3, the camera appears
                // on the third wrong PIN only.
                if (lockAppView.failedAttempts == AppLockSettings.getIntruderSelfieAttempts()) {
                    lockAppView.snapSurface.setIntrudePackageName(lockAppView.intrudePackageName);
                    lockAppView.snapSurface.setVisibility(View.VISIBLE);
                }
            }
            lockAppView.setUnlockFlurry(false);
        }
    }
}
