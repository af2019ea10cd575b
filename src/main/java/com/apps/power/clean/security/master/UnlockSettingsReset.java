/*
 * Runnable that clears AppLockController.unlockSettingsPending. This ends the window in which a
 * usage-access grant exempts the settings package and opens AppLockActivity.
 */
package com.apps.power.clean.security.master;

final class UnlockSettingsReset implements Runnable {
    final AppLockController controller;

    UnlockSettingsReset(AppLockController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.unlockSettingsPending.set(false);
    }
}
