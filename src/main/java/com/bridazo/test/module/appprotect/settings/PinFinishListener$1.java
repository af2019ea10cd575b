package com.bridazo.test.module.appprotect.settings;

/**
 * Reports the right PIN to the identity listener and empties the indicator.
 */
final class PinFinishListener$1 implements Runnable {
    final PinFinishListener listener;

    PinFinishListener$1(PinFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        IdentifyView.notifyIdentitySuccess(listener.identifyView);
        listener.identifyView.pinIndicatorView.reset();
    }
}
