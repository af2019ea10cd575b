/*
 * Handles the buttons of the retry dialog shown after a failed unlock. The positive button swaps
 * the dialog for an identity check whose success unlocks the package. The negative button only
 * dismisses the dialog and leaves the lock view up.
 */
package com.apps.power.clean.security.master;

import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;

final class RetryDialogListener implements LockPageAboveDialogView.ButtonListener {
    final LockWindowController controller;
    final String packageName;

    RetryDialogListener(LockWindowController controller,
                       String packageName) {
        this.controller = controller;
        this.packageName = packageName;
    }

    @Override
    public final void onPositiveClick() {
        // The dialog is removed first so that the identity view does not open on top of it.
        controller.hideRetryDialog();
        // The runnable runs only when IdentifyListener reports success; a cancelled check just
        // removes the identity view and leaves the lock in place.
        LockWindowController.showIdentifyView(controller, new Runnable() {
            @Override
            public final void run() {
                // Confirm mode 1 makes later unlocks that need confirmation show the confirm
                // dialog in onPackageUnlocked.
                AppLockSettings.setConfirmMode(1);
                controller.callback.onIdentityUnlocked(packageName);
                // hideAllViews runs after the callback, so every lock window, including the lock
                // view, is gone before the toast appears.
                controller.hideAllViews();
                ToastHelper.show(AppContext.getContext().getString(R.string.app_lock_pin_when_failed_v8));
            }
        });
    }

    @Override
    public final void onNegativeClick() {
        controller.hideRetryDialog();
    }
}
