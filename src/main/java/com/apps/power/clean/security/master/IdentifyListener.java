/*
 * Receives the result of the identity check. Either result removes the identity view, and only
 * success runs the stored runnable.
 */
package com.apps.power.clean.security.master;

import com.bridazo.test.module.appprotect.settings.IdentifyView;

final class IdentifyListener implements IdentifyView.IdentityListener {
    final LockWindowController controller;
    final Runnable runnable;

    IdentifyListener(LockWindowController controller,
                    Runnable runnable) {
        this.controller = controller;
        this.runnable = runnable;
    }

    @Override
    public final void onSuccess() {
        // The view is removed before the runnable runs, so a runnable that calls hideAllViews
        // finds no identity view left to remove.
        controller.hideIdentifyView();
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void onCancel() {
        controller.hideIdentifyView();
    }
}
