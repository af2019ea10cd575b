package com.bridazo.test.module.appprotect.settings;

/**
 * Reports the right PIN to the identity listener and empties the indicator.
 */
final class PinSuccessRunnable implements Runnable {
    final PinFinishListener listener;

    PinSuccessRunnable(PinFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        IdentifyView.notifyIdentitySuccess(listener.identifyView);
        listener.identifyView.pinIndicatorView.reset();
    }
}
