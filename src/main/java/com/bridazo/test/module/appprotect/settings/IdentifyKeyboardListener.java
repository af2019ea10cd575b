package com.bridazo.test.module.appprotect.settings;

import com.bridazo.test.module.appprotect.view.PINKeyboardView;

/**
 * Number pad of the identity check: digits go into the indicator, a negative key deletes.
 */
final class IdentifyKeyboardListener implements PINKeyboardView.OnKeyboardClickListener {
    final IdentifyView identifyView;

    IdentifyKeyboardListener(IdentifyView identifyView) {
        this.identifyView = identifyView;
    }

    @Override
    public final void onKeyboardClick(int key) {
        if (key < 0) {
            identifyView.pinIndicatorView.deleteDigit();
        } else {
            identifyView.pinIndicatorView.appendDigit(key);
        }
    }
}
