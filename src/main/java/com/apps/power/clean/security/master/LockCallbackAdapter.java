/*
 * Passes lock window results to the processor. Plain unlocks go through notifyUnlocked, which also
 * counts them, and identity unlocks go straight to the listener's onDisguiseUnlock.
 */
package com.apps.power.clean.security.master;

public final class LockCallbackAdapter implements LockWindowController.UnlockCallback {
    final AppLockProcessor processor;

    public LockCallbackAdapter(AppLockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void onUnlocked(String pkgName) {
        processor.notifyUnlocked(pkgName);
    }

    @Override
    public final void onIdentityUnlocked(String pkgName) {
        // Unlike onUnlocked, this path does not add to the unlock success count.
        processor.listener.onDisguiseUnlock(pkgName);
    }
}
