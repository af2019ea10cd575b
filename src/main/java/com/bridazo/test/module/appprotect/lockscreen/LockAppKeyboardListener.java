package com.bridazo.test.module.appprotect.lockscreen;

import com.bridazo.test.module.appprotect.view.PINKeyboardView;

/**
 * Number pad of the lock view: digits go into the PIN indicator, a negative key deletes.
 */
public final class LockAppKeyboardListener implements PINKeyboardView.OnKeyboardClickListener {
    final LockAppView lockAppView;

    public LockAppKeyboardListener(LockAppView lockAppView) {
        this.lockAppView = lockAppView;
    }

    @Override
    public final void onKeyboardClick(int key) {
        if (key < 0) {
            lockAppView.pinIndicator.deleteDigit();
        } else {
            lockAppView.pinIndicator.appendDigit(key);
        }
    }
}
