/*
 * Positive button of the unlock confirm dialog: it reports the package as unlocked and then
 * removes every lock window; the negative button does nothing, so the dialog stays open.
 */
package com.apps.power.clean.security.master;

import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;

final class ConfirmDialogListener implements LockPageAboveDialogView.ButtonListener {
    final LockWindowController controller;
    final String packageName;

    ConfirmDialogListener(LockWindowController controller,
                         String packageName) {
        this.controller = controller;
        this.packageName = packageName;
    }

    @Override
    public final void onPositiveClick() {
        // Reports before hiding, so the callback runs while the dialog is still attached.
        controller.callback.onUnlocked(this.packageName);
        controller.hideAllViews();
    }

    @Override
    public final void onNegativeClick() {
    }
}
