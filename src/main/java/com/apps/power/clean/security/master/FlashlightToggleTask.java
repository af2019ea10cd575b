/*
 * Runs on the main thread after a flashlight click: it flips the tracker's enabled state, switches
 * the torch to match, flips the state back if the torch still disagrees so the icon shows the real
 * torch, then posts a notification refresh to the work thread.
 */
package com.apps.power.clean.security.master;

final class FlashlightToggleTask implements Runnable {
    final AnimationHelper helper;

    FlashlightToggleTask(AnimationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        helper.toggleState.setEnabled(!helper.toggleState.enabled);
        new StringBuilder("ACTION_CLICK_FLASHLIGHT, change flashlight icon state, isFlashlightOpenInRemoteView = ")
                .append(helper.toggleState.enabled);
        if (helper.toggleState.enabled != FeatureLauncher.isTorchEnabled()) {
            FeatureLauncher.toggleTorch();
        }

        // For example, the state goes from false to true, toggleTorch fails, and the torch stays
        // off, so the state returns to false.
        if (helper.toggleState.enabled != FeatureLauncher.isTorchEnabled()) {
            helper.toggleState.setEnabled(!helper.toggleState.enabled);
            new StringBuilder("ACTION_CLICK_FLASHLIGHT, flashlight icon show error, toggleFlashLight fail, change flashlight icon, isFlashlightOpenInRemoteView = ")
                    .append(helper.toggleState.enabled);
        }
        helper.workHandler.post(new Runnable() {
            @Override
            public void run() {
                helper.refreshNotification();
            }
        });
    }
}
